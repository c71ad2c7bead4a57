package uc;

/**
 * Clears what the library keeps on the device for an issue once the issue is deleted.
 */
public final class LibraryCleaner {

    private LibraryCleaner() {
    }

    /**
     * Removes the stored entry of every library item of the issue; returns how many there were.
     */
    public static int deleteByIssue(String issueId) {
        int count = 0;
        // A null issue id finds nothing and returns 0; each item is removed in its own write.
        for (Long itemId : LibraryStore.findByIssue(issueId)) {
            LibraryStore.remove(itemId);
            count++;
        }
        return count;
    }
}
