package connection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the client tells the web service about itself: package, version, OS and device.
 */
public final class ConnectionInfo {
    public final String packageName;
    public final String versionName;
    public final String osVersion;
    public final String deviceModel;

    /**
     * No checks here; from() always passes a non-null version.
     */
    public ConnectionInfo(String packageName, String versionName, String osVersion, String deviceModel) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
    }

    public static ConnectionInfo from(Context context) {
        String packageName = context.getPackageName();
        String versionName = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // versionName can be null when the package declares none; it becomes "" below.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed; keep an empty version otherwise.
        }
        // Example: a manufacturer "Maker" and model "X1" give the device model "Maker X1".
        return new ConnectionInfo(packageName, versionName != null ? versionName : "", Build.VERSION.RELEASE,
                Build.MANUFACTURER + " " + Build.MODEL);
    }
}
