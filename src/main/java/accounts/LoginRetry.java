package accounts;

import recovery.RecoveryRequester;

/**
 * Repeats a failed recovery request with the same user name and email.
 */
public final class LoginRetry implements Runnable {
    public final RecoveryRequester requester;
    public final String userName;
    public final String email;

    public LoginRetry(RecoveryRequester requester, String userName, String email) {
        this.requester = requester;
        this.userName = userName;
        this.email = email;
    }

    @Override
    public void run() {
        // The same name and email are sent again, with no delay or limit on retries.
        requester.request(userName, email);
    }
}
