/*
 * Base AsyncTask whose background step throws AbstractMethodError unless a subclass overrides
 * doInBackground.
 */
package app.library.view;

import android.os.AsyncTask;

public class DefaultAsyncTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        throw new AbstractMethodError();
    }
}
