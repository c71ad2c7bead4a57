/*
 * Read-only access to issue and app settings: versions, schedule, feature flags, service name and
 * preview URL.
 */
package app.core;

public interface AppConfig extends IssueInfo {

    int getIssueVersion();
    String getSchedule();
    String getExpungeVersion();
    boolean getEnableSmart();
    boolean hasSupplements();
    boolean isRadioSupported();
    String getServiceName();

    String getPreviewUrl();
}
