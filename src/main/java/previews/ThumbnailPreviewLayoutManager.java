package previews;

import android.content.Context;

import preview.ArticlePreviewLayoutManager;

/**
 * Article rows with a small thumbnail beside the title and no text.
 */
public class ThumbnailPreviewLayoutManager extends ArticlePreviewLayoutManager {
    public ThumbnailPreviewLayoutManager(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public boolean isFullPreview() {
        // A small thumbnail beside the title, not a large image above it.
        return false;
    }

    @Override
    public int getSummaryLines() {
        // Zero lines: these rows show no text.
        return 0;
    }
}
