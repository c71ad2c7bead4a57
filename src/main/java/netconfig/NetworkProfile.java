package netconfig;

/**
 * A network profile of the web service client.
 */
public class NetworkProfile {
}
