// Stand-in for Gigya (not served by any package registry here): only the members this app calls.
package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;

/** Told when a Gigya dialog closes; the only method the app implements. */
public interface GSDialogListener {

    void onDismiss(boolean canceled, GSObject response);
}
