package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row with a switch: the title (android:text in XML), an optional description below it
 * (hidden until a caller shows it) and the switch at the end. The switch does not take touches
 * itself; the row's click listener decides what a tap does.
 */
public class SettingsCheckBoxView extends LinearLayout {
    private final TextView title;
    private final TextView description;
    private final SwitchCompat checkBox;

    public SettingsCheckBoxView(Context context) {
        this(context, null);
    }

    public SettingsCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // The padding goes on the row itself, so the switch is inset as well as the texts.
        SettingsRowBuilder.padRow(this);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = SettingsRowBuilder.text(context, 16, 0xDE);
        CharSequence label = SettingsRowBuilder.xmlText(context, attrs);
        if (label != null) {
            title.setText(label);
        }
        // The description is smaller and lighter than the title: 14sp at alpha 0x8A (138 of 255,
        // about 54%).
        description = SettingsRowBuilder.text(context, 14, 0x8A);
        // GONE takes no space, so the title is centred alone until a caller shows the description.
        description.setVisibility(View.GONE);
        texts.addView(title);
        texts.addView(description);
        // A width of 0 with weight 1 gives the texts all the width the switch leaves, which keeps
        // the switch at the end.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        checkBox = new SwitchCompat(context);
        // Neither clickable nor focusable, so taps reach the row's listener. Its checked state
        // changes only through getCheckBox.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescription() {
        return description;
    }

    public SwitchCompat getCheckBox() {
        return checkBox;
    }
}
