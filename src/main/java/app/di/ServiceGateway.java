package app.di;

import accounts.UserAccount;

/**
 * The way to the user's account on the services; userAccount is null until one is set.
 */
public class ServiceGateway {
    /**
     * Public and not final, so any holder of the gateway can set or clear it.
     */
    public UserAccount userAccount;
}
