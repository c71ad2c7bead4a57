package com.evsanor.pressreader.android.publications.model;

/**
 * The order a section of the hub configuration asks for.
 */
public enum Sort {
    /**
     * PubHubConfigurationKt maps each of these to the NewspaperFilter sort of the same name.
     */
    Title,
    Date,
    Rate,
    Order
}
