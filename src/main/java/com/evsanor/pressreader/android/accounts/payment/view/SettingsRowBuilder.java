/*
 * Static helpers that the settings rows call while building themselves: padding, texts, the XML
 * label and the closing divider, with every size scaled to screen density through dp.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shared pieces of the settings rows: sizes in dp, the label text given in XML (android:text), and
 * the standard text and divider views.
 */
final class SettingsRowBuilder {
    private SettingsRowBuilder() {
    }

    /**
     * Converts dp to pixels by the display density and truncates; at density 2.625, 12 dp gives
     * 31.5 and so 31 px.
     */
    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** The android:text of the row's XML tag, or null. */
    static CharSequence xmlText(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        try {
            return array.getText(0);
        } finally {
            array.recycle();
        }
    }

    static TextView text(Context context, float sizeSp, int alpha) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // The alpha goes into the top byte of black, so 0xDE gives 0xDE000000.
        textView.setTextColor((alpha << 24) | 0x000000);
        return textView;
    }

    static View divider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        // Half a dp truncates to 0 px at density 1.0, so the height is kept at least 1 px.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, dp(context, 0.5f))));
        return divider;
    }

    static void padRow(View row) {
        Context context = row.getContext();
        int horizontal = dp(context, 16);
        int vertical = dp(context, 12);
        row.setPadding(horizontal, vertical, horizontal, vertical);
        row.setMinimumHeight(dp(context, 48));
    }
}
