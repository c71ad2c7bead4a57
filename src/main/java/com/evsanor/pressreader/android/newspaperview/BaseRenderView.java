package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;

import model.PageList;

/**
 * Shows one downloaded page of an issue: the image pages/{number}.jpg of the item's folder.
 */
public class BaseRenderView extends FrameLayout {
    public final ImageView pageImage;
    public MyLibraryItem item;
    public PageList.Page currentPage;

    public BaseRenderView(Context context) {
        this(context, null);
    }

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageImage = new ImageView(context);
        pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pageImage.setAdjustViewBounds(true);
        addView(pageImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItem(MyLibraryItem item) {
        this.item = item;
    }

    public PageList.Page getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(PageList.Page page) {
        currentPage = page;
        Bitmap bitmap = null;
        if (page != null && item != null) {
            File file = new File(item.getPagesDir(), page.number + ".jpg");
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        pageImage.setImageBitmap(bitmap);
        setContentDescription(page != null ? page.name : null);
    }
}
