package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text field of the payment forms: its hint names it (android:hint) and its input type
 * (android:inputType) is that of its text.
 */
public class LabeledEditTextLayout extends LinearLayout {
    private final EditText editText;

    public LabeledEditTextLayout(Context context) {
        this(context, null);
    }

    public LabeledEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        // Index 0 is the hint and index 1 the input type, in the order of this array.
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        try {
            editText.setHint(values.getText(0));
            // A tag without android:inputType gets plain text.
            editText.setInputType(values.getInt(1, InputType.TYPE_CLASS_TEXT));
        } finally {
            // Recycled in finally so the TypedArray is given back even if a setter throws.
            values.recycle();
        }
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The field itself, which shows errors. */
    public TextView getTextView() {
        return editText;
    }

    /** The text entered, trimmed. */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
