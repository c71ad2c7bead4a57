package app.api;

import app.account.UserStateLoader;

/**
 * Answers of the profile api.
 */
public final class ProfileApi {

    private ProfileApi() {
    }

    /**
     * The account's library profile (user/library/profile): its link to an external system, through
     * which an order is authorized; empty for an empty answer.
     */
    public static final class Result extends UserStateLoader.AccountLink {
        /**
         * No fields of its own; everything it holds is AccountLink's.
         */
        public Result() {
        }
    }
}
