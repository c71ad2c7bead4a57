package com.evsanor.pressreader.android.core.mylibrary;

import app.core.ServiceRepository;

/**
 * My Library's access to the services whose issues it keeps.
 */
public final class MyLibraryService {
    public final ServiceRepository serviceRepository;

    public MyLibraryService(ServiceRepository serviceRepository) {
        this.serviceRepository = serviceRepository;
    }
}
