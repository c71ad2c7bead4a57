/*
 * Provider returning a new NewspapersToCategoriesTable on each get(); the nested holder class
 * gives one shared provider, created on first access.
 */
package app.database;

import javax.inject.Provider;

public final class NewspapersToCategoriesTableProvider implements Provider {

    public static final class SingletonHolder {
        public static final NewspapersToCategoriesTableProvider instance = new NewspapersToCategoriesTableProvider();
    }

    @Override
    public Object get() {
        return new NewspapersToCategoriesTable();
    }
}
