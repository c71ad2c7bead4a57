// Stand-in for Twitter Kit (not served by any package registry here): only the members this app calls.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain frame layout standing in for the tweet view. The app only reads its resources
 * (getResources, inherited from View); the constructors are there because FrameLayout has no
 * no-argument one.
 */
public class BaseTweetView extends FrameLayout {

    public BaseTweetView(Context context) {
        super(context);
    }

    public BaseTweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
