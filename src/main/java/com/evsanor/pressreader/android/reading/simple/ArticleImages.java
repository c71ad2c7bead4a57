package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import articles.ArticleImage;

/**
 * The images of an article under its text, each with its caption; the main image, shown above the
 * text, is left out. A tap on an image goes to the listener.
 */
public class ArticleImages extends LinearLayout {
    /** How the images are laid out: one under the other, or as one row of thumbnails. */
    public enum ImageMode {
        LIST,
        THUMBNAILS
    }

    /** Told of a tap on an image. */
    public interface OnImageClickListener {
        void onImageClick(ArticleImage image);
    }

    /** The listener under the name the article view gives it. */
    public interface ImageListener extends OnImageClickListener {
    }

    public final List<ArticleImage> images = new ArrayList<>();
    public OnImageClickListener listener;

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical until setImages picks the mode.
        setOrientation(VERTICAL);
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /** Shows images without main, each at most maxWidth pixels wide. */
    public void setImages(List<? extends ArticleImage> list, ArticleImage main, ImageMode mode, int maxWidth) {
        // Each call starts over: old views and images are cleared, so repeated calls do not pile
        // up.
        removeAllViews();
        images.clear();
        // Only THUMBNAILS gives one row. Any other mode, null included, stacks the views.
        setOrientation(mode == ImageMode.THUMBNAILS ? HORIZONTAL : VERTICAL);
        for (final ArticleImage image : list) {
            // Skips nulls and the main image, matched by equals or by the same id. When main's id
            // is null, any image with a null id is dropped too.
            if (image == null || image.equals(main) || main != null && TextUtils.equals(image.id, main.id)) {
                continue;
            }
            // images holds exactly what is shown, in the same order.
            images.add(image);
            ImageView view = createImageView(getContext(), image, maxWidth);
            // The listener is read at tap time, so a setListener after setImages still takes
            // effect.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onImageClick(image);
                }
            });
            addView(view);
            // Captions appear only in the list layout. A thumbnail still carries its caption as
            // the content description.
            if (mode != ImageMode.THUMBNAILS && !TextUtils.isEmpty(image.caption)) {
                TextView caption = new TextView(getContext());
                caption.setText(image.caption);
                addView(caption);
            }
        }
    }

    /** A view of image, loaded from its url; the url is its tag. */
    public static ImageView createImageView(Context context, ArticleImage image, int maxWidth) {
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        view.setMaxWidth(maxWidth);
        // The tag holds the url, null included.
        view.setTag(image.url);
        view.setContentDescription(image.caption);
        // With no url nothing loads, but the view is still added and still takes taps.
        if (!TextUtils.isEmpty(image.url)) {
            Glide.with(context).load(image.url).into(view);
        }
        return view;
    }
}
