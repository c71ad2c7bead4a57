/*
 * Builds a label-and-value row: the XML label goes to the smaller, lighter name text, while the
 * value text starts empty for callers to fill through getValue. Padding sits on an inner layout,
 * so the divider added after it spans the row's full width.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A read-only settings row: the property name, its value below it, and a divider line.
 */
public class SettingsPropertyView extends LinearLayout {
    private final TextView name;
    private final TextView value;
    private final View divider;

    public SettingsPropertyView(Context context) {
        this(context, null);
    }

    public SettingsPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        SettingsRowBuilder.padRow(content);
        // The name is 14sp at alpha 0x8A and the value 16sp at 0xDE, so the value stands out over
        // its label.
        name = SettingsRowBuilder.text(context, 14, 0x8A);
        value = SettingsRowBuilder.text(context, 16, 0xDE);
        CharSequence label = SettingsRowBuilder.xmlText(context, attrs);
        if (label != null) {
            name.setText(label);
        }
        content.addView(name);
        content.addView(value);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = SettingsRowBuilder.divider(context);
        addView(divider);
    }

    public TextView getName() {
        return name;
    }

    public TextView getValue() {
        return value;
    }

    public View getDivider() {
        return divider;
    }
}
