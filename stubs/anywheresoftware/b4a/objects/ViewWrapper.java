/*
 * Stand-in for the B4A runtime's view wrappers' common members (written for this project): views
 * are placed at absolute positions, so the size a view was given is that of its layout params.
 */
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    private AbsoluteLayout.LayoutParams params() {
        if (!(getObject().getLayoutParams() instanceof AbsoluteLayout.LayoutParams))
            getObject().setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
        return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
    }

    public void SetLayout(int left, int top, int width, int height) {
        getObject().setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void setLeft(int left) {
        params().x = left;
        getObject().requestLayout();
    }

    public void setHeight(int height) {
        params().height = height;
        getObject().requestLayout();
    }

    public int getWidth() {
        return params().width;
    }

    public int getHeight() {
        return params().height;
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }
}
