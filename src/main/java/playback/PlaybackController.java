package playback;

/**
 * Drives the audio reading of an issue page by page; the radio screen's swipe gestures call it,
 * and a DataProviderEvent hands the current one to the screen's view model.
 */
public interface PlaybackController {

    /** Moves playback to the page before the current one. */
    void previousPage();

    /** Moves playback to the page after the current one. */
    void nextPage();
}
