/*
 * Stand-in for the B4A runtime's File (written for this project): the app's internal folder and
 * reading a properties file into a Map.
 */
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class File {
    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static Map ReadMap(String dir, String fileName) throws IOException {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(new java.io.File(dir, fileName));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), properties);
    }
}
