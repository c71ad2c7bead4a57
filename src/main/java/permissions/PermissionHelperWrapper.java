package permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The app context for the screens that ask whether a permission is granted.
 */
public class PermissionHelperWrapper {
    public final Context context;

    public PermissionHelperWrapper(Context context) {
        this.context = context;
    }

    /** True when the permission is granted (always below API 23, where it is granted at install). */
    public boolean isGranted(String permission) {
        // Runtime permissions start at API 23. Below that the check is skipped and the answer is
        // true.
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
