package ads;

/**
 * Where on a screen an advertisement goes: above the content, or inside it.
 */
public enum AdSlot {
    /**
     * The second key of AdManager's banners, inside the placement.
     */
    TOP,
    INLINE
}
