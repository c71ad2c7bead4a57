package injection;

/**
 * The Listen screen's dependencies. Companion.component is the graph it reads.
 */
public interface RadioComponent {

    final class Companion {
        /**
         * Created when Companion is first used; assigning it replaces the graph the screen reads.
         */
        public static RadioComponent component = new RadioComponentImpl();

        private Companion() {
        }
    }
}
