package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tappable settings row that runs an action: its name (from android:text in XML, or set in
 * code) and a divider line. The click listener is set on the row itself.
 */
public class SettingsActionView extends LinearLayout {
    private final TextView name;
    private final View divider;

    public SettingsActionView(Context context) {
        this(context, null);
    }

    public SettingsActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Clickable so the row takes taps and shows the pressed background.
        setClickable(true);
        TypedValue background = new TypedValue();
        // If the theme lacks selectableItemBackground, the row keeps no background and shows no
        // touch feedback.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            setBackgroundResource(background.resourceId);
        }
        // 16sp text in black at alpha 0xDE (222 of 255, about 87%).
        name = SettingsRowBuilder.text(context, 16, 0xDE);
        name.setGravity(Gravity.CENTER_VERTICAL);
        SettingsRowBuilder.padRow(name);
        // With no android:text the name stays empty until code sets it through getName.
        CharSequence label = SettingsRowBuilder.xmlText(context, attrs);
        if (label != null) {
            name.setText(label);
        }
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The divider is added after the name, so it sits at the bottom of the row.
        divider = SettingsRowBuilder.divider(context);
        addView(divider);
    }

    public TextView getName() {
        return name;
    }

    public View getDivider() {
        return divider;
    }
}
