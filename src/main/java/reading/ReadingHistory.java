package reading;

/**
 * The user's reading history.
 */
public class ReadingHistory {
}
