/* Stand-in for the B4A runtime's Button (written for this project): raises <event>_click. */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends ViewWrapper<Button> {
    public void Initialize(final BA ba, String eventName) {
        final String event = eventName + "_click";
        setObject(new Button(ba.context));
        // Only Click is wired here; B4A's Button also raises LongClick, Down and Up.
        getObject().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ba.raiseEvent(getObject(), event);
            }
        });
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }
}
