package imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Paints a "play video" logo (a translucent dark circle with a white triangle) in the centre of a
 * bitmap, to mark thumbnails of video articles.
 */
public final class VideoLogoPainter {

    private VideoLogoPainter() {
    }

    /** Draws the logo into the given mutable bitmap. */
    public static void paint(Bitmap bitmap) {
        // A Canvas can draw only into a mutable bitmap, so an immutable one is left unchanged.
        if (bitmap == null || !bitmap.isMutable()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        float cx = width / 2f;
        float cy = height / 2f;
        // A 300 by 200 bitmap gets a radius of 200 / 6, about 33.3 px.
        float radius = Math.min(width, height) / 6f;

        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setStyle(Paint.Style.FILL);
        // 0x99 alpha is 153 of 255, about 60% opaque black.
        circle.setColor(0x99000000);
        canvas.drawCircle(cx, cy, radius, circle);

        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        // The ring is a twelfth of the radius wide, and never thinner than 1 px.
        ring.setStrokeWidth(Math.max(1f, radius / 12f));
        ring.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, radius, ring);

        float side = radius * 0.9f;
        Path triangle = new Path();
        // Shifted right a little so the triangle looks centred in the circle.
        float left = cx - side * 0.35f;
        triangle.moveTo(left, cy - side / 2f);
        triangle.lineTo(left, cy + side / 2f);
        // The tip lies 0.5 side to the right of cx (0.85 minus 0.35).
        triangle.lineTo(left + side * 0.85f, cy);
        triangle.close();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(0xFFFFFFFF);
        canvas.drawPath(triangle, fill);
        // Detaches the bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);
    }
}
