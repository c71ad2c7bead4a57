// Stand-in for Appboy (not served by any package registry here): only the members this app calls.
package com.appboy.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/** A plain AndroidX fragment standing in for the news-feed fragment; it shows no feed. */
public class AppboyFeedFragment extends Fragment {

    public AppboyFeedFragment() {
    }

    /**
     * Touch handler the app forwards feed touches to. The stand-in has no feed to react, so it
     * never consumes the touch and leaves the view's normal handling in place.
     */
    public static boolean e(AppboyFeedFragment fragment, View view, MotionEvent event) {
        return false;
    }
}
