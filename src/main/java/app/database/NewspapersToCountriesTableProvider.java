/*
 * Provider whose get() constructs a new NewspapersToCountriesTable each time; SingletonHolder
 * keeps one shared provider, created lazily when the class loads.
 */
package app.database;

import javax.inject.Provider;

public final class NewspapersToCountriesTableProvider implements Provider {

    public static final class SingletonHolder {
        public static final NewspapersToCountriesTableProvider instance = new NewspapersToCountriesTableProvider();
    }

    @Override
    public Object get() {
        return new NewspapersToCountriesTable();
    }
}
