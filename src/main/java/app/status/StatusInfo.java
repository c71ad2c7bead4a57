package app.status;

/**
 * A status that a screen publishes to its observers (for the filter screen, the favorite status
 * of the shown filter). Screens extend it with the details they show.
 */
public class StatusInfo {
}
