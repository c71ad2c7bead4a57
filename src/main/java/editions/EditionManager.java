package editions;

/**
 * Manages the editions of publications.
 */
public class EditionManager {
}
