package di;

/**
 * The account screens' graph under the name the profile forms cast it to.
 */
public class AccountsComponentImpl extends DaggerAccountsComponent {
}
