package com.evsanor.pressreader.android.core.net;

/**
 * The service's confirmation of card payments (3-D Secure), as the payment screens' providers
 * hand it over.
 */
public interface Confirm3DSService {
}
