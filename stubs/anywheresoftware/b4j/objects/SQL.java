/*
 * Stand-in for the B4A runtime's JdbcSQL object (written for this project): connects and queries
 * through JDBC on a background thread and raises the events on the main thread.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Opens a JDBC connection and runs each query on its own new thread, then uses BA.post to raise
 * _ready or _querycomplete on the main thread. A query counts as successful only if its cursor
 * received a ResultSet. Queries should wait for _ready, because until then the connection is null
 * and every query fails.
 */
public class SQL {
    private Connection connection;

    /** Raises <event>_ready(success) once the connection is made or has failed. */
    public void InitializeAsync(final BA ba, final String eventName, final String driver, final String url, final String user, final String password) {
        new Thread(new Runnable() {
            public void run() {
                boolean success = false;
                try {
                    Class.forName(driver);
                    connection = DriverManager.getConnection(url, user, password);
                    success = true;
                } catch (Exception e) {
                    ba.setLastException(e);
                }
                raiseOnMain(ba, SQL.this, eventName + "_ready", success);
            }
        }).start();
    }

    /** Raises <event>_querycomplete(success, ResultSetWrapper) with the returned object as sender. */
    public Object ExecQueryAsync(final BA ba, final String eventName, final String query, final List args) {
        final Object sender = new Object();
        new Thread(new Runnable() {
            public void run() {
                ResultSetWrapper cursor = new ResultSetWrapper();
                try {
                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.closeOnCompletion();
                    for (int i = 0; args != null && i < args.getSize(); i++)
                        statement.setObject(i + 1, args.Get(i));
                    cursor.setObject(statement.executeQuery());
                } catch (Exception e) {
                    ba.setLastException(e);
                }
                raiseOnMain(ba, sender, eventName + "_querycomplete", cursor.IsInitialized(), cursor);
            }
        }).start();
        return sender;
    }

    public void Close() throws SQLException {
        if (connection != null)
            connection.close();
    }

    private static void raiseOnMain(final BA ba, final Object sender, final String event, final Object... params) {
        BA.post(new Runnable() {
            public void run() {
                ba.raiseEvent(sender, event, params);
            }
        });
    }

    public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
        public boolean NextRow() throws SQLException {
            return getObject().next();
        }

        public void Close() throws SQLException {
            getObject().close();
        }
    }
}
