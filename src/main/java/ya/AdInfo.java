package ya;

/**
 * The advertisement of an issue: the urls of its ad bags, one for each place ads are shown (the
 * issue, its advice and unread views, and the same three in the newsstand). A null or empty url
 * means no bag for that place.
 */
public class AdInfo {
    /**
     * A field stays null until set, meaning no bag for that place.
     */
    public String mainBag;
    public String adviceBag;
    public String unreadBag;
    public String newstandBag;
    public String newstandAdviceBag;
    public String newstandUnreadBag;
}
