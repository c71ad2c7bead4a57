package permissions;

/**
 * Receives the answer to a runtime permission request.
 */
public interface PermissionResultHandler {
    /**
     * grantResults[i] answers permissions[i]; the arrays run in parallel.
     */
    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
