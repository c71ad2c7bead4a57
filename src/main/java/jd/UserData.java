package jd;

/**
 * Public data of one user (a comment author or profile owner), cached by id.
 */
public class UserData {

    /**
     * Set once at construction and never changed.
     */
    public final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }
}
