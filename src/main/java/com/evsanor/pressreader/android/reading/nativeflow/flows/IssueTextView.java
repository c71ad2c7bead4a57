package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An issue shown as text, with the button that adds its title to the favorites.
 */
public class IssueTextView extends FrameLayout {
    public final ImageView favoriteButton;

    public IssueTextView(Context context) {
        super(context);
        favoriteButton = new ImageView(context);
        // Added with no layout params, so the frame's defaults apply; it is the only child.
        addView(favoriteButton);
    }
}
