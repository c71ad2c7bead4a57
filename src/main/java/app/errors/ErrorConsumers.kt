package app.errors

import app.handlers.Logger
import io.reactivex.functions.Consumer

/**
 * Error handlers for work whose failure changes nothing on screen.
 */
object ErrorConsumers {
    /** Logs the error. */
    @JvmField
    val DEFAULT: Consumer<Throwable> = Consumer { error -> Logger.logError("ErrorConsumers", error) }
}
