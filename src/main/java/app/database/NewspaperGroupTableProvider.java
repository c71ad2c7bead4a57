/*
 * Provider that builds a fresh NewspaperGroupTable on every get(); SingletonHolder lazily holds
 * one shared provider.
 */
package app.database;

import javax.inject.Provider;

public final class NewspaperGroupTableProvider implements Provider {

    public static final class SingletonHolder {
        public static final NewspaperGroupTableProvider instance = new NewspaperGroupTableProvider();
    }

    @Override
    public Object get() {
        return new NewspaperGroupTable();
    }
}
