/*
 * Gives a ViewPager one ImageView per image of the list, made when the pager asks for a page and
 * removed when the page is destroyed; the object the pager keeps for a page is that view itself,
 * which is how isViewFromObject matches them.
 */
package galleryview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import java.util.List;

import articles.ArticleImage;

/**
 * The pages of a gallery: one image each; a tap on a page goes to the listener when there is one.
 */
public class GalleryAdapter extends PagerAdapter {
    public final ArticleGallery gallery;
    public final List<? extends ArticleImage> images;
    public final ArticleImages.OnImageClickListener listener;

    public GalleryAdapter(ArticleGallery gallery, List<? extends ArticleImage> images, ArticleImages.OnImageClickListener listener) {
        this.gallery = gallery;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ArticleImage image = images.get(position);
        // Passes the display's full width in pixels, not the container's width, to the view's
        // creation.
        ImageView view = ArticleImages.createImageView(container.getContext(), image, container.getResources().getDisplayMetrics().widthPixels);
        if (listener != null) {
            // The final image is captured per page, so each tap reports its own page's image.
            view.setOnClickListener(v -> listener.onImageClick(image));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView of instantiateItem; without it destroyed pages would stay in the
        // container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
