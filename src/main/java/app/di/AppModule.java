/*
 * Holds the application Context that the factories read through provideContext and null-check.
 */
package app.di;

import android.content.Context;

public class AppModule {
    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }
}
