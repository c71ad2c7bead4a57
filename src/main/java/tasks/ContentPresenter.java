package tasks;

import com.evsanor.pressreader.android.core.Service;

import java.io.IOException;
import java.util.concurrent.Callable;

import catalog.browse.NewspaperListLoader;

/**
 * The first step of a category load: the service whose categories are loaded.
 */
public final class ContentPresenter implements Callable<Service> {
    public final NewspaperListLoader loader;

    public ContentPresenter(NewspaperListLoader loader) {
        this.loader = loader;
    }

    @Override
    public Service call() throws IOException {
        Service service = loader.getService();
        if (service == null) {
            throw new IOException("No service");
        }
        return service;
    }
}
