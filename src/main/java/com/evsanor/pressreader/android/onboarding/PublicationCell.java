package com.evsanor.pressreader.android.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;

/**
 * A title's cell of the onboarding grid: its cover (a plain placeholder until the cover arrives),
 * its name, a "free" badge and, while the title is picked, a check over the cover.
 */
public class PublicationCell extends LinearLayout {
    public final FrameLayout coverFrame;
    public final ImageView image;
    public final TextView nameView;
    public final View freeBadge;
    public final TextView checkMark;

    public PublicationCell(Context context) {
        this(context, null);
    }

    public PublicationCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        coverFrame = new FrameLayout(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        coverFrame.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(140)));
        TextView badge = new TextView(context);
        badge.setText(R.string.engage_free);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(context.getResources().getColor(R.color.pressreader_main_green));
        badge.setPadding(pad, 0, pad, 0);
        badge.setVisibility(GONE);
        coverFrame.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        freeBadge = badge;
        checkMark = new TextView(context);
        checkMark.setText("\u2713");
        checkMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        checkMark.setTextColor(Color.WHITE);
        checkMark.setGravity(Gravity.CENTER);
        checkMark.setBackgroundColor(0x802E9E48);
        checkMark.setVisibility(GONE);
        checkMark.setContentDescription(context.getString(R.string.engage_followed));
        coverFrame.addView(checkMark, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(140)));
        addView(coverFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(context.getResources().getColor(R.color.text_primary));
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Clears what the cell showed of another title. */
    public void reset() {
        image.setImageDrawable(null);
        nameView.setText(null);
        freeBadge.setVisibility(GONE);
        setSelected(false);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public String getName() {
        return nameView.getText().toString();
    }

    /** The view the cover is drawn in, which sizes the cover asked for. */
    public View getImage() {
        return image;
    }

    public void setBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (checkMark != null) {
            checkMark.setVisibility(selected ? VISIBLE : GONE);
        }
    }
}
