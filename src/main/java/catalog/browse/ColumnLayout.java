/*
 * Computes thumbnail grid measurements from the default display's metrics: side padding,
 * orientation, screen width, column count and item width, plus padding rects read from two shadow
 * drawables. Tablets divide the height left after a 44dp bar by a 190dp minimum; phones divide the
 * width left after side padding and shadow insets by the same minimum. Both paths keep at least
 * two columns and pass through adjustColumns, which can add one column. getScaleFactor gives the
 * height-to-width ratio used for phone items.
 */
package catalog.browse;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.theme.ViewStateUtils;

import com.evsanor.calgarysun.market2.R;

import layout.ArticleLayoutUtils;

public class ColumnLayout {
    public final int sidePadding;

    public boolean multiColumn;

    public boolean landscape;
    public int screenWidth;
    public int columnCount;
    public int itemWidth;

    public final Rect shadowRect;
    public final Rect issueShadowPadding;

    public ColumnLayout(Context context, boolean multiColumnLayout) {
        boolean isPhone = !ViewStateUtils.isTablet();
        this.multiColumn = multiColumnLayout;

        if (ViewStateUtils.isTablet()) {
            // Padding is 16dp on tablets and 14dp on phones, truncated to whole pixels, e.g. 14 ×
            // 1.5 = 21 px.
            sidePadding = (int) (ViewStateUtils.density * 16);
        } else {
            sidePadding = (int) (ViewStateUtils.density * 14);
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metricsOfCurrentScreen = new DisplayMetrics();

        display.getMetrics(metricsOfCurrentScreen);

        // A square screen counts as landscape; the value is recomputed identically further down.
        landscape = metricsOfCurrentScreen.widthPixels >= metricsOfCurrentScreen.heightPixels;

        context.getResources().getDimensionPixelOffset(R.dimen.menu_list_item_width);

        if (ViewStateUtils.isTablet()) {
            WindowManager windowManager2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display2 = windowManager2.getDefaultDisplay();
            DisplayMetrics metricsOfCurrentScreen2 = new DisplayMetrics();

            display2.getMetrics(metricsOfCurrentScreen2);

        }

        // The shadow insets are subtracted from the space given to items so shadows fit inside the
        // grid.
        issueShadowPadding = ArticleLayoutUtils.getPadding(context.getResources().getDrawable(R.drawable.issue_shadow));
        shadowRect = ArticleLayoutUtils.getPadding(context.getResources().getDrawable(R.drawable.shadow2));

        int screenWidth = metricsOfCurrentScreen.widthPixels;
        int screenHeight = metricsOfCurrentScreen.heightPixels;
        this.landscape = screenWidth >= screenHeight;
        this.screenWidth = screenWidth;

        if (!isPhone) {
            // Tablets lay issues out by the available height below the bar
            float desirableHeight = screenHeight - ViewStateUtils.density * 44;
            float minWidth = ViewStateUtils.dpToPx(190);
            // Example: height 1600 at density 2 leaves 1512 px; if dpToPx(190) gives 380, 1512 /
            // 380 truncates to 3.
            int maxColumns = (int) (desirableHeight / (getScaleFactor() * minWidth));
            this.columnCount = Math.max(2, adjustColumns(screenWidth, screenHeight, maxColumns));

            float spacingFactor = 1.0f / getScaleFactor();

            float shadowTop = issueShadowPadding.top;
            float shadowBottom = issueShadowPadding.bottom;
            // The usable height plus one set of top and bottom insets is shared among the columns,
            // then each item loses its own insets; with insets 10/10 and 3 columns, (10 + 1512 +
            // 10) / 3 − 20 ≈ 490.
            float itemHeightWithShadow = (shadowTop + desirableHeight + shadowBottom) / columnCount - shadowTop - shadowBottom;
            this.itemWidth = (int) (itemHeightWithShadow * spacingFactor);
            Math.max(2, (int) (desirableHeight / ViewStateUtils.dpToPx(124)));
        } else {
            // Example: width 1080 at density 3 with side padding 42 and shadow insets 8+8 leaves
            // 980 px; if 190dp is 570 px, 1.72 truncates to 1, the floor of 2 applies, and items
            // get 490 px.
            int availableSpace = screenWidth - sidePadding * 2 - (issueShadowPadding.left + issueShadowPadding.right);
            float minWidth = ViewStateUtils.dpToPx(190);
            float portion = availableSpace / minWidth;
            this.columnCount = Math.max(2, adjustColumns(screenWidth, screenHeight, (int) portion));
            this.itemWidth = (int) ((availableSpace / (float) columnCount) * 1.0f);
        }
    }

    public final int adjustColumns(int width, int height, int total) {
        // Adds one column only for multi-column tablets in portrait with density up to 1.5, size
        // class under 4 and aspect ratio below 1.4 (e.g. 1280×1024 gives 1.25); on phones it
        // always returns total unchanged.
        if (multiColumn && !landscape  && ViewStateUtils.density <= 1.5f && ViewStateUtils.isTablet() && ViewStateUtils.screenSizeClass < 4) {
            float r = (float) Math.max(width, height) / (float) Math.min(width, height);
            if (r < 1.4f) {
                return total + 1;
            }
        }

        return total;
    }

    public final float getScaleFactor() {
        // Phone items are 1.36 times as tall as they are wide; tablet items are square.
        return ViewStateUtils.isTablet() ? 1 : 1.36f;
    }

    @Override
    public String toString() {
        return "Height=" + (int) (itemWidth * getScaleFactor()) + " Width=" + itemWidth + " Hub=" + multiColumn;
    }
}
