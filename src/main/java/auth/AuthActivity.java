package auth;

import android.app.Activity;

/**
 * The screen that hosts a social sign-in dialog; it closes when the dialog is done.
 */
public class AuthActivity extends Activity {
}
