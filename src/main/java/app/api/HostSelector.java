package app.api;

/**
 * Remembers which of the hosts that the service offered the app picked.
 */
public final class HostSelector {
    public static final HostSelector instance = new HostSelector();
    public static final Host currentHost = new Host();

    private HostSelector() {
    }

    public static final class Host {
        /**
         * Volatile, so a host set on one thread is seen by readers on others; null until the first
         * update.
         */
        private volatile String value;

        public void update(String host) {
            value = host;
        }

        public String get() {
            return value;
        }
    }
}
