package statistics;

/**
 * Reading statistics.
 */
public class StatisticsService {
}
