package com.evsanor.pressreader.android.radio.ui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The Listen screen's preview of the home feed: the picture of the article being read, filling the
 * preview, with its title.
 */
public class HomeFeedRadioPagePreview extends RadioPagePreview {

    public HomeFeedRadioPagePreview(Context context) {
        super(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
