/*
 * Draws a faint logo, or a drawable set on it, centred on the canvas at a given width with its
 * aspect ratio kept. The shared placeholder is loaded once when the class initialises, from the
 * application context held by AppServices. It is made mostly transparent with alpha 25 of 255.
 */
package app.publications2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evsanor.calgarysun.market2.R;

import app.di.AppServices;

public class WatermarkDrawable extends Drawable {
    public static final Drawable placeholder;
    public Drawable drawable;
    public int width = 0;

    static {
        Drawable mutate = AppServices.getInstance().context.getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();
        placeholder = mutate;
        mutate.setAlpha(25);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        Drawable drawable2 = this.drawable;
        if (drawable2 == null) {
            drawable2 = placeholder;
        }
        int i = this.width;
        // A width of 0 means half the canvas width. On a 400 by 300 canvas with a 100 by 50
        // drawable, i is 200 and the height is 100, so the bounds become left 100, top 100, right
        // 300, bottom 200.
        if (i == 0.0f) {
            i = (int) (((float) canvas.getWidth()) / 2.0f);
        }
        // Keep the drawable's aspect ratio for the given width
        int intrinsicHeight = (int) (((float) (drawable2.getIntrinsicHeight() * i)) * 1.0f / ((float) drawable2.getIntrinsicWidth()));
        Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        int width2 = (canvas.getWidth() - i) / 2;
        rect.left = width2;
        rect.right = width2 + i;
        int height = (canvas.getHeight() - intrinsicHeight) / 2;
        rect.top = height;
        rect.bottom = height + intrinsicHeight;
        drawable2.setBounds(rect);
        drawable2.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int i) {
        if (this.drawable == null) {
            // Alpha is applied to a mutated copy, not to the static placeholder, so other
            // instances keep their alpha 25 logo.
            Drawable newDrawable = placeholder.getConstantState().newDrawable();
            this.drawable = newDrawable.mutate();
        }
        this.drawable.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
