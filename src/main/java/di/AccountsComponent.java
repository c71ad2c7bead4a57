package di;

/**
 * The account screens' dependencies. Companion.component is the graph they read; it is built on
 * first use and takes its objects from the app's container.
 */
public interface AccountsComponent {
    int ID = 0x0AC0;

    final class Companion {
        /**
         * Built when Companion is first loaded; the field is not final, so another graph can
         * replace it.
         */
        public static AccountsComponent component = new AccountsComponentImpl();

        private Companion() {
        }
    }
}
