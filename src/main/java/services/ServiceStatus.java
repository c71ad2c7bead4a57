package services;

/**
 * The status of the app's services.
 */
public class ServiceStatus {
}
