package model;

/**
 * A page of an issue, by its one-based number.
 */
public final class PageInfo {
    public final int number;

    /**
     * No range check is made here; any int is kept.
     */
    public PageInfo(int number) {
        this.number = number;
    }
}
