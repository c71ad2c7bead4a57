/*
 * Draws its own background: an oval GradientDrawable whose fill and stroke are reapplied from the
 * two color fields each time either setter runs. By default it is opaque white with a mostly
 * transparent black border.
 */
package com.evsanor.pressreader.android.accounts.authorization.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round icon button: the image sits centred on an oval of a fill colour with a thin border.
 */
public class OvalButton extends AppCompatImageView {
    private final GradientDrawable oval = new GradientDrawable();
    private int color = 0xFFFFFFFF;
    private int borderColor = 0x1F000000;

    public OvalButton(Context context) {
        this(context, null);
    }

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        oval.setShape(GradientDrawable.OVAL);
        setScaleType(ScaleType.CENTER_INSIDE);
        // 6dp of padding on each side keeps the icon inside the oval, and CENTER_INSIDE scales a
        // large image down but never up.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // Colors are applied before setBackground, so the oval is already filled when it first
        // shows.
        applyColors();
        setBackground(oval);
    }

    public void setColor(int color) {
        this.color = color;
        applyColors();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        applyColors();
    }

    public int getColor() {
        return color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    private void applyColors() {
        oval.setColor(color);
        // The stroke is 1dp in pixels but at least 1, so the border still shows where 1dp rounds
        // down to 0.
        int width = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        oval.setStroke(width, borderColor);
        invalidate();
    }
}
