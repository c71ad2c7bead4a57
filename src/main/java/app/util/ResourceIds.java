/*
 * Holds constant int arrays of attribute ids, one per styleable group, along with a run of
 * zero-length arrays. Each non-empty array lists its ids in ascending order, and several ids recur
 * across groups, so a change to one id may need to be repeated elsewhere.
 */
package app.util;

/**
 * Attribute id arrays of styleable resources.
 */
public final class ResourceIds {

    /**
     * Ten consecutive ids in ascending order.
     */
    public static final int[] gradientAttrs = new int[]{2130968736, 2130968737, 2130968738, 2130968739, 2130968740,
            2130968741, 2130968742, 2130968743, 2130968744, 2130968745};
    /**
     * Zero-length array; iterating over it does nothing, and each emptyIds field is a separate
     * instance, so comparing two of them with == gives false.
     */
    public static final int[] emptyIdsB = new int[]{};
    /**
     * Ids from the smaller range come first, which keeps the ascending order; 2130968850 also
     * appears in spinnerAttrs, 2130969154 in toolbarAttrs, and 16842972 and 2130969197 in
     * progressAttrs.
     */
    public static final int[] viewAttrs = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968673,
            2130968674, 2130968675, 2130968747, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968850,
            2130968853, 2130968854, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027,
            2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969035, 2130969036, 2130969037,
            2130969038, 2130969039, 2130969154, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
            2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
            2130969215, 2130969216, 2130969217, 2130969218, 2130969221, 2130969223, 2130969227};
    public static final int[] colorAttrs = new int[]{2130969418, 2130969419, 2130969420, 2130969421};
    public static final int[] shadowAttrs = new int[]{2130968856, 2130969383};
    /**
     * These empty arrays hold no ids, so reading any index of them throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] emptyIdsF = new int[]{};
    public static final int[] emptyIdsG = new int[]{};
    public static final int[] emptyIdsH = new int[]{};
    public static final int[] emptyIdsI = new int[]{};
    public static final int[] emptyIdsJ = new int[]{};
    public static final int[] emptyIdsK = new int[]{};
    public static final int[] emptyIdsL = new int[]{};
    public static final int[] emptyIdsM = new int[]{};
    public static final int[] emptyIdsN = new int[]{};
    public static final int[] emptyIdsO = new int[]{};
    public static final int[] tintAttrs = new int[]{2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307};
    public static final int[] emptyIdsQ = new int[]{};
    public static final int[] buttonAttrs = new int[]{2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
            2130969315, 2130969316, 2130969317};
    public static final int[] cardAttrs = new int[]{2130969343, 2130969346};
    public static final int[] emptyIdsT = new int[]{};
    /**
     * Shares 2130969154 with viewAttrs and 2130969320 with progressAttrs; keep these equal if
     * either one changes.
     */
    public static final int[] toolbarAttrs = new int[]{2130968639, 2130968895, 2130969154, 2130969309, 2130969320,
            2130969465};
    public static final int[] chipAttrs = new int[]{2130968912, 2130969156};
    public static final int[] tabAttrs = new int[]{2130969566, 2130969567, 2130969568};
    public static final int[] switchAttrs = new int[]{2130968788, 2130969565};
    public static final int[] emptyIdsY = new int[]{};
    /**
     * Mixes both ranges as viewAttrs does, with the smaller ids first, and overlaps viewAttrs and
     * toolbarAttrs as noted there.
     */
    public static final int[] progressAttrs = new int[]{16842972, 16843551, 2130969197, 2130969320, 2130969701};
    /**
     * Starts with an id from the smaller range, then one shared with navAttrs.
     */
    public static final int[] sliderAttrs = new int[]{16842960, 2130968855};
    public static final int[] pickerAttrs = new int[]{2130968914};
    public static final int[] emptyIdsC = new int[]{};
    public static final int[] emptyIdsD = new int[]{};
    /**
     * Begins with 2130968855, the same id that ends sliderAttrs.
     */
    public static final int[] navAttrs = new int[]{2130968855, 2130969423, 2130969424, 2130969425, 2130969426};
    public static final int[] emptyIdsF2 = new int[]{};
    /**
     * Holds a single id, which also appears in viewAttrs.
     */
    public static final int[] spinnerAttrs = new int[]{2130968850};
}
