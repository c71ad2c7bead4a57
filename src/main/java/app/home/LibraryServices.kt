package app.home

import app.di.AppServices

/**
 * The collections menu of the screen on show, as My Library's screens reach it from the app's
 * services.
 */
val AppServices.screenManager: CollectionsScreenManager
    get() = CollectionsScreenManager.instance
