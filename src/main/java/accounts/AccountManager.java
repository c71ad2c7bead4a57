package accounts;

/**
 * Manages the user's accounts on the device.
 */
public class AccountManager {
}
