package model;

import java.util.Date;

/**
 * The account's standing with one bundle of the service: subscribed (active), waiting for a
 * payment (pending) or ended (expired), and until when it runs.
 */
public class BundleState {
    public final int bundleId;
    public final String status;
    public final Date expiryDate;

    public BundleState(int bundleId, String status, Date expiryDate) {
        this.bundleId = bundleId;
        this.status = status;
        this.expiryDate = expiryDate;
    }

    public boolean isActive() {
        // Status is matched ignoring case. No expiry date means no end, and an expiry at or before
        // the device's clock counts as ended.
        return "active".equalsIgnoreCase(status) && (expiryDate == null || expiryDate.getTime() > System.currentTimeMillis());
    }

    public boolean isPending() {
        // Pending does not look at the expiry date.
        return "pending".equalsIgnoreCase(status);
    }

    @Override
    public String toString() {
        return "BundleState(bundleId=" + bundleId + ", status=" + status + ", expiryDate=" + expiryDate + ")";
    }
}
