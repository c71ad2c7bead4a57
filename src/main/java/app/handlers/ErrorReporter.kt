package app.handlers

/**
 * Reports a failure that the app goes on without: it is logged under the tag.
 */
object ErrorReporter {
    @JvmStatic
    fun report(tag: String, error: Throwable) {
        // It is logged at error level with its stack trace; nothing is rethrown.
        Logger.error(tag, error)
    }
}
