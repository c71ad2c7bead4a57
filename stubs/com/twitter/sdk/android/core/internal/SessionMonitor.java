// Stand-in for Twitter Kit (not served by any package registry here): only the members this app calls.
package com.twitter.sdk.android.core.internal;

/**
 * Checks the stored Twitter sessions. The stand-in never has a signed-in session, so there is
 * nothing to verify; a run only records when it happened.
 */
public class SessionMonitor {

    private volatile long lastVerification;

    /** No stored sessions, so no credentials are checked; only the run time is recorded. */
    public void verifyAll() {
        lastVerification = System.currentTimeMillis();
    }
}
