package app.core

/**
 * State of a value that loads asynchronously, as view models publish it to their screens: not
 * requested yet ([Idle]), being loaded ([Loading]), loaded ([Success]) or failed ([Error]).
 *
 * Loading and Error may still carry the data of an earlier load, so a list can stay on screen
 * while it refreshes or after a refresh fails. States are compared by identity: a handler can
 * hold the Loading instance it started from and tell whether its load is still the current one.
 *
 * Java reaches the data through getData(). The constructors that end with an int `defaults`
 * argument are the Java form of the Kotlin default arguments: each set bit (1 for the first
 * parameter, 2 for the second, 4 for the third, 8 for the fourth) makes that parameter take its
 * default value instead of the one passed.
 */
sealed class Resource<T> {

    /** The value this state carries, or null when there is none (yet). */
    abstract val data: T?

    /** A new instance of the same state with the same values. */
    abstract fun copy(): Resource<T>

    /** Nothing requested yet, or the earlier result was dropped. */
    class Idle<T> : Resource<T>() {
        override val data: T?
            get() = null

        override fun copy(): Idle<T> = Idle()

        override fun toString(): String = "Idle"
    }

    /**
     * A load is in progress. [data] is what was loaded before, if anything; [isPaging] is true when
     * the load fetches a further page and data holds the pages loaded so far.
     */
    class Loading<T> @JvmOverloads constructor(
        override val data: T? = null,
        @JvmField val isPaging: Boolean = false
    ) : Resource<T>() {

        constructor(data: T?, isPaging: Boolean, defaults: Int) : this(
            if (defaults and 1 != 0) null else data,
            if (defaults and 2 != 0) false else isPaging
        )

        override fun copy(): Loading<T> = Loading(data, isPaging)

        override fun toString(): String = "Loading(data=$data, isPaging=$isPaging)"
    }

    /** The load finished with [data]; [hasMore] is true when a further page can be loaded. */
    class Success<T> @JvmOverloads constructor(
        override val data: T,
        @JvmField val hasMore: Boolean = false
    ) : Resource<T>() {

        constructor(data: T, hasMore: Boolean, defaults: Int) : this(
            data,
            if (defaults and 2 != 0) false else hasMore
        )

        override fun copy(): Success<T> = Success(data, hasMore)

        override fun toString(): String = "Success(data=$data, hasMore=$hasMore)"
    }

    /**
     * The load failed. [message] is the text to show, [retryable] tells whether offering a retry
     * makes sense, [data] is what was loaded before, and [isPaging] is true when a further page
     * failed while data keeps the pages loaded so far.
     */
    class Error<T> @JvmOverloads constructor(
        @JvmField val message: String,
        @JvmField val retryable: Boolean = false,
        override val data: T? = null,
        @JvmField val isPaging: Boolean = false
    ) : Resource<T>() {

        constructor(message: String, retryable: Boolean, data: T?, isPaging: Boolean, defaults: Int) : this(
            if (defaults and 1 != 0) "" else message,
            if (defaults and 2 != 0) false else retryable,
            if (defaults and 4 != 0) null else data,
            if (defaults and 8 != 0) false else isPaging
        )

        override fun copy(): Error<T> = Error(message, retryable, data, isPaging)

        override fun toString(): String =
            "Error(message=$message, retryable=$retryable, data=$data, isPaging=$isPaging)"
    }
}
