// Stand-in for Gigya (not served by any package registry here): only the members this app calls.
package com.gigya.socialize;

/**
 * The Gigya response object. The app only receives it in GSDialogListener.onDismiss and never
 * reads it, so the stand-in holds nothing.
 */
public class GSObject {
}
