/*
 * Groups theme attribute resource ids into public static int arrays, one per widget kind.
 */
package app.theme;

import com.evsanor.calgarysun.market2.R;

/**
 * Themable attribute lists
 */
public final class ThemeAttributes {

    /**
     * A TypedArray read from one of these arrays is indexed by position. Reordering or inserting
     * entries changes which index names which attribute: here the back drawable is index 0 and the
     * home drawable is index 1.
     */
    public static final int[] toolbarAttrs = {
            R.attr.ic_NavigationBackDrawable,
            R.attr.ic_ToolbarHomeDrawable,
    };

    public static final int[] buttonAttrs = {
            R.attr.isLeftIconEnabled,
    };

    public static final int[] cardAttrs = {
            R.attr.insideCornerRadius,
    };

    public static final int[] dialogAttrs = {
            R.attr.isHeaderEnabled,
            R.attr.dialogButtonTextColor,
            R.attr.dialogButtonDefaultBackground,
            R.attr.dialogButtonConfirmBackground,
    };

    public static final int[] listAttrs = {
            R.attr.listItemBackground,
            R.attr.listActionItemBackgroundDisabled,
            R.attr.listItemTextColor,
    };

    public static final int[] tabAttrs = {
            R.attr.tabItemTextColor,
    };

    public static final int[] chipAttrs = {
            R.attr.chipTextColor,
    };

}
