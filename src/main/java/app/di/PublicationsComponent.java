package app.di;

/**
 * The app's component as the publication screens take it (the title search casts it to
 * AppComponent2 for its view model factory); each component built makes itself the instance.
 */
public interface PublicationsComponent {
    Companion Companion = new Companion();

    final class Companion {
        /**
         * Each AppComponent2 sets this as it is built. It is null before any is built.
         */
        public PublicationsComponent instance;

        private Companion() {
        }
    }
}
