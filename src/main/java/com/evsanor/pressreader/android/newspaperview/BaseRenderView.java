/*
 * Shows a single page bitmap, scaled to fit, inside a frame. setItem must come before
 * setCurrentPage, which decodes the page's image through loadPage on the calling thread. loadPage
 * reads the image from the item's pages zip when that path is a file, or else from the download
 * folder.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import model.PageList;
import tasks.DownloadTask;

/**
 * Shows one downloaded page of an issue: the image {number}.jpg of the item's pages (see loadPage).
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

    /**
     * The image of a downloaded page: from the item's pages archive once the download finished,
     * else from the folder where the pages arrive; null when the page is not there yet.
     */
    public static Bitmap loadPage(MyLibraryItem item, int number) {
        // Page 3, for instance, is looked up as "3.jpg".
        String name = number + ".jpg";
        File archive = item.getPagesDir();
        // When getPagesDir is a file, it is opened as a zip archive; try-with-resources closes the
        // zip and the entry stream.
        if (archive.isFile()) {
            try (ZipFile zip = new ZipFile(archive)) {
                ZipEntry entry = zip.getEntry(name);
                // A missing entry falls through to the download folder below.
                if (entry != null) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
            } catch (IOException e) {
                // A failure to read the archive gives null without trying the folder.
                return null;
            }
        }
        File file = new File(DownloadTask.pageFilesDir(item), name);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public PageList.Page getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(PageList.Page page) {
        currentPage = page;
        // Without an item or a page, the image is cleared instead of loaded.
        Bitmap bitmap = page != null && item != null ? loadPage(item, page.number) : null;
        pageImage.setImageBitmap(bitmap);
        // The page's name becomes the content description that accessibility services read.
        setContentDescription(page != null ? page.name : null);
    }
}
