package model;

/**
 * One comment of an article's comment thread: author, text, time, votes and the comment it
 * replies to.
 */
public class PageRef {

    /** Server id of the comment. */
    public String id;

    /** Id of the author; compared with the signed-in user's id to tell own comments. */
    public long userId;

    public String username;

    public String text;

    /** Time the comment was posted, in milliseconds. */
    public long postTime;

    /** Deleted comments keep their place in the thread but show no author or actions. */
    public boolean deleted;

    /** The comment this one replies to, or null for a top-level comment. */
    public PageRef parent;

    /** The user's own vote: 1 up, -1 down, 0 none. */
    public int userVote;

    public int voteUpCount;

    public int voteDownCount;

    /** Background colour resource used when up and down votes are equal. */
    public int neutralColor;

    /** The author's picture, or null. */
    public MediaRef avatar;

    /** What is attached to the comment, and of it the images and the videos. */
    public java.util.List<MediaRef> attachments = new java.util.ArrayList<>();
    /**
     * The three lists start empty, never null.
     */
    public java.util.List<MediaRef> images = new java.util.ArrayList<>();
    public java.util.List<MediaRef> videos = new java.util.ArrayList<>();

    /** The opinion the comment gives on the article, as the service sends it, or null. */
    public com.google.gson.JsonObject opinion;

    public PageRef() {
    }

    public String getUsername() {
        return username;
    }

    /**
     * Changes the user's vote to the given one (1, -1 or 0), moving the counts to match.
     */
    public void setUserVote(int vote) {
        // The old vote is taken off its count before the new one is added. From a vote of 1 with 5
        // up and 2 down, setUserVote(-1) leaves 4 up and 3 down. Setting the same vote again
        // leaves the counts as they were.
        if (userVote == 1) {
            voteUpCount--;
        } else if (userVote == -1) {
            voteDownCount--;
        }
        if (vote == 1) {
            voteUpCount++;
        } else if (vote == -1) {
            voteDownCount++;
        }
        // Any int is stored. A value other than 1 or -1 moves no count.
        userVote = vote;
    }
}
