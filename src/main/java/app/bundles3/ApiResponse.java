package app.bundles3;

public abstract class ApiResponse {
    public String body;
    public String message;
    public String code;

    public abstract String getStatus();

    public boolean isOk() {
        // Matching is case-insensitive and anywhere in the status, so "OK:" and "status ok: done"
        // both count. A null status throws.
        return getStatus().toLowerCase().contains("ok:");
    }

    /**
     * The service did what was asked: the status is an "OK:" one. A response without status (no
     * answer) is a failure.
     */
    public boolean isSuccess() {
        String status = getStatus();
        return status != null && status.toLowerCase().contains("ok:");
    }
}
