package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evsanor.calgarysun.market2.R;

/**
 * The account's round avatar: the photo at the account's url in the image child (R.id.avatar_image,
 * given in XML), on a circle of the account's colour; without a photo the default user picture.
 */
public class AvatarView extends FrameLayout {
    private final GradientDrawable circle = new GradientDrawable();
    /** The photo shown last: its loader, its url and the view it went to (TaskRunnable loads it again). */
    public RequestManager requestManager;
    public Object source;
    public ImageView imageView;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x1F000000);
        setBackground(circle);
    }

    /** The image child; one is added when the XML gave none. */
    public ImageView getImage() {
        ImageView image = findViewById(R.id.avatar_image);
        if (image == null) {
            image = new ImageView(getContext());
            // The id lets later calls find this child instead of adding another.
            image.setId(R.id.avatar_image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return image;
    }

    /** Shows the photo at url (the default picture while it loads or without one) on color. */
    public void setAvatar(String url, int color) {
        // A colour of 0 (fully transparent) is treated as no colour and gives the default circle
        // colour.
        circle.setColor(color != 0 ? color : 0x1F000000);
        ImageView image = getImage();
        if (TextUtils.isEmpty(url)) {
            // Clearing first cancels any load still running, so a late photo cannot replace the
            // default picture.
            Glide.with(image).clear(image);
            image.setImageResource(R.drawable.user_photo);
        } else {
            requestManager = Glide.with(image);
            source = url;
            imageView = image;
            requestManager.load(url).placeholder(R.drawable.user_photo).circleCrop().into(image);
        }
    }

    /** The picture of the user at url, or the default one; the name is read out. */
    public void setUser(String name, String url) {
        setContentDescription(name);
        // A colour of 0 gives the default circle colour.
        setAvatar(url, 0);
    }

    public void clearAvatar() {
        circle.setColor(0x1F000000);
        ImageView image = getImage();
        Glide.with(image).clear(image);
        image.setImageResource(R.drawable.user_photo);
    }
}
