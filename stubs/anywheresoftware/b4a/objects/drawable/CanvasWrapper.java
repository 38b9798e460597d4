/* Stand-in for the B4A runtime's Canvas and Bitmap (written for this project). */
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    private Canvas canvas;
    private final BitmapWrapper bitmap = new BitmapWrapper();

    public void Initialize2(Bitmap bitmap) {
        this.bitmap.setObject(bitmap);
        canvas = new Canvas(bitmap);
    }

    private static Paint paint(int color, boolean filled, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        canvas.drawCircle(x, y, radius, paint(color, filled, strokeWidth));
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
    }

    public BitmapWrapper getBitmap() {
        return bitmap;
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
    }
}
