package app.core;

import com.evsanor.pressreader.android.core.Service;

/**
 * Maps a service to its name, which is used to build serviceNames.
 */
public final class ServiceKeySelector extends om.j_2 implements nm.l_2 {

    public static final ServiceKeySelector INSTANCE = new ServiceKeySelector();

    public ServiceKeySelector() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Service it = (Service) o;
        om.h_2.e(it, "it");
        return it.getName();
    }
}
