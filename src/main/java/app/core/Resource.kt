package app.core

/**
 * State of a value that loads asynchronously, as view models publish it to their screens: not
 * requested yet ([Idle]), being loaded ([Loading]), loaded ([Success]) or failed ([Error]).
 *
 * Loading and Error may still carry the data of an earlier load, so a list can stay on screen
 * while it refreshes or after a refresh fails. States are compared by identity: a handler can
 * hold the Loading instance it started from and tell whether its load is still the current one.
 *
 * Java reaches the data through the field data or getData(). The constructors that end with an int `defaults`
 * argument are the Java form of the Kotlin default arguments: each set bit (1 for the first
 * parameter, 2 for the second, 4 for the third, 8 for the fourth) makes that parameter take its
 * default value instead of the one passed.
 */
@Suppress("UNCHECKED_CAST")
sealed class Resource<T>(
    /**
     * The value this state carries, or null when there is none (yet); a field for Java. It is
     * typed T so that a Success's data reads without a null check; the other states may hold null.
     */
    @JvmField val data: T
) {

    /** The value this state carries (see data), for Java callers. */
    fun getData(): T? = data

    /** The value this state carries (see data), as some Kotlin callers read it. */
    fun data(): T? = data

    /** The data under the name some callers use (getItems()). */
    val items: T?
        get() = data

    /** True when the value should be loaded again at the next chance; no state sets it yet. */
    @JvmField
    var stale: Boolean = false

    /** The same state with other data (see withData), under the name the catalog's mappers use. */
    fun <R> copyWithData(newData: R?): Resource<R> = withData(newData)

    /** An error that keeps [data], as a failed refresh of this state. */
    fun toError(message: String, retryable: Boolean, data: T?, isPaging: Boolean): Resource<T> =
        Error(message, retryable, data, isPaging)

    /** True while a further page loads (a paging Loading state). */
    @JvmField
    var loadingMore: Boolean = false

    /**
     * The same state with other data: Success needs data (null gives Idle), the other states
     * keep their flags.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> withData(newData: R?): Resource<R> = when (this) {
        is Loading -> Loading(newData, isPaging)
        is Error -> Error(message, retryable, newData, isPaging)
        is Success -> if (newData == null) Idle() else Success(newData as R, hasMore)
        is Exists -> if (newData == null) Idle() else Exists(newData as R, isStale)
        is Empty -> Empty()
        is Idle -> Idle()
    }

    /** No value, on purpose: a state was reset and nothing is to be shown. */
    class Empty<T> : Resource<T>(null as T) {

        /**
         * This makes a new instance: since states compare by identity, a copy never counts as the
         * state it was copied from.
         */
        override fun copy(): Empty<T> = Empty()

        override fun toString(): String = "Empty"
    }

    /** A new instance of the same state with the same values. */
    abstract fun copy(): Resource<T>

    /** Nothing requested yet, or the earlier result was dropped. */
    class Idle<T> : Resource<T>(null as T) {

        override fun copy(): Idle<T> = Idle()

        override fun toString(): String = "Idle"
    }

    /**
     * A load is in progress. [data] is what was loaded before, if anything; [isPaging] is true when
     * the load fetches a further page and data holds the pages loaded so far.
     */
    class Loading<T> @JvmOverloads constructor(
        data: T? = null,
        @JvmField val isPaging: Boolean = false
    ) : Resource<T>(data as T) {

        /**
         * Example: Loading(list, true, 3) is Loading(null, false); Loading(list, true, 2) is
         * Loading(list, false).
         */
        constructor(data: T?, isPaging: Boolean, defaults: Int) : this(
            if (defaults and 1 != 0) null else data,
            if (defaults and 2 != 0) false else isPaging
        )

        /**
         * This runs after the primary constructor, so every Loading, the defaults form included,
         * has loadingMore equal to isPaging; no other state's code sets it.
         */
        init {
            loadingMore = isPaging
        }

        /**
         * stale is not carried over; loadingMore comes back from isPaging through init.
         */
        override fun copy(): Loading<T> = Loading(data, isPaging)

        /**
         * The data prints with its own toString, so a long list gives a long text.
         */
        override fun toString(): String = "Loading(data=$data, isPaging=$isPaging)"
    }

    /** The load finished with [data]; [hasMore] is true when a further page can be loaded. */
    class Success<T> @JvmOverloads constructor(
        data: T,
        @JvmField val hasMore: Boolean = false
    ) : Resource<T>(data) {

        /**
         * Bit 1 is ignored here because data has no default: Success(d, true, 2) is Success(d,
         * false).
         */
        constructor(data: T, hasMore: Boolean, defaults: Int) : this(
            data,
            if (defaults and 2 != 0) false else hasMore
        )

        /**
         * The copy starts with stale false, whatever this state held.
         */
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
        data: T? = null,
        @JvmField val isPaging: Boolean = false
    ) : Resource<T>(data as T) {

        /**
         * Example: Error("x", true, list, true, 4) is Error("x", true, null, true); defaults 15
         * give Error("", false, null, false).
         */
        constructor(message: String, retryable: Boolean, data: T?, isPaging: Boolean, defaults: Int) : this(
            if (defaults and 1 != 0) "" else message,
            if (defaults and 2 != 0) false else retryable,
            if (defaults and 4 != 0) null else data,
            if (defaults and 8 != 0) false else isPaging
        )

        /** The message under the name the status views read. */
        @JvmField
        val error: String = message

        /** Retryable errors are the connection errors. */
        @JvmField
        val noConnectionError: Boolean = retryable

        /** The same as [retryable], under the name the search screen reads. */
        @JvmField
        val networkError: Boolean = retryable

        /** The same as [retryable], under the name some callers read. */
        @JvmField val canRetry: Boolean = retryable

        /**
         * error, noConnectionError, networkError and canRetry are derived again from message and
         * retryable.
         */
        override fun copy(): Error<T> = Error(message, retryable, data, isPaging)

        override fun toString(): String =
            "Error(message=$message, retryable=$retryable, data=$data, isPaging=$isPaging)"
    }
    /**
     * A value that is known and kept, e.g. an answer computed once and reused until it is dropped;
     * [isStale] is true when it should be computed again at the next chance.
     */
    class Exists<T> @JvmOverloads constructor(
        @JvmField val value: T,
        @JvmField val isStale: Boolean = false
    ) : Resource<T>(value) {

        /**
         * As with Success, only bit 2 counts.
         */
        constructor(value: T, isStale: Boolean, defaults: Int) : this(
            value,
            if (defaults and 2 != 0) false else isStale
        )

        override fun copy(): Exists<T> = Exists(value, isStale)

        override fun toString(): String = "Exists(value=$value, isStale=$isStale)"
    }

    /**
     * In these helpers the data bit takes the data of resource instead of null, unlike the
     * constructors; a null resource then gives null data. Example: copyLoading(r, x, true, 1,
     * null) is Loading(r.data, true).
     */
    companion object {
        /**
         * Loading that keeps the data of [resource] (bit 1 of defaults: that data, else [data]) and
         * [isPaging] (bit 2: false); the last argument is unused. from, copyLoading, toLoading
         * and the 5-argument copy${'$'}default are the same under the names their callers use.
         */
        @JvmStatic
        fun <T> copyLoading(resource: Resource<T>?, data: T?, isPaging: Boolean, defaults: Int, marker: Any?): Loading<T> =
            Loading(if (defaults and 1 != 0) resource?.data else data, if (defaults and 2 != 0) false else isPaging)

        @JvmStatic
        fun <T> copy(resource: Resource<T>?, data: T?, isPaging: Boolean, defaults: Int, marker: Any?): Loading<T> =
            copyLoading(resource, data, isPaging, defaults, marker)

        @JvmStatic
        fun <T> from(resource: Resource<T>?, data: T?, isPaging: Boolean, defaults: Int, marker: Any?): Loading<T> =
            copyLoading(resource, data, isPaging, defaults, marker)

        /**
         * data is cast to T unchecked; a value of the wrong type fails only where it is later read
         * as T.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> toLoading(resource: Resource<T>?, data: Any?, isPaging: Boolean, defaults: Int, marker: Any?): Loading<T> =
            copyLoading(resource, data as T?, isPaging, defaults, marker)

        /**
         * This shares the JVM name copy$default with copyDefaultError; the two differ in argument
         * count, 5 here and 7 there.
         */
        @JvmStatic
        @JvmName("copy\$default")
        fun <T> copyDefaultLoading(resource: Resource<T>?, data: T?, isPaging: Boolean, defaults: Int, marker: Any?): Loading<T> =
            copyLoading(resource, data, isPaging, defaults, marker)

        /**
         * Error with [message] (bit 1 of defaults: ""), [retryable] (bit 2: false), [data] (bit 4:
         * the data of [resource]) and [isPaging] (bit 8: false); the last argument is unused.
         * copyFailure and the 7-argument copy${'$'}default are the same.
         */
        @JvmStatic
        fun <T> copyFailure(resource: Resource<T>?, message: String?, retryable: Boolean, data: T?, isPaging: Boolean,
                            defaults: Int, marker: Any?): Error<T> =
            Error(
                if (defaults and 1 != 0) "" else (message ?: ""),
                if (defaults and 2 != 0) false else retryable,
                if (defaults and 4 != 0) resource?.data else data,
                if (defaults and 8 != 0) false else isPaging
            )

        /**
         * A null message becomes "" here too, not only when bit 1 is set.
         */
        @JvmStatic
        @JvmName("copy\$default")
        fun <T> copyDefaultError(resource: Resource<T>?, message: String?, retryable: Boolean, data: T?, isPaging: Boolean,
                                 defaults: Int, marker: Any?): Error<T> =
            copyFailure(resource, message, retryable, data, isPaging, defaults, marker)

        /**
         * Loading with [data] (bit 1 of defaults: the data of [resource]) and [isPaging] (bit 2:
         * false); the last argument is unused.
         */
        @JvmStatic
        fun <T> loading(resource: Resource<T>?, data: T?, isPaging: Boolean, defaults: Int, marker: Any?): Resource<T> =
            Loading(if (defaults and 1 != 0) resource?.data else data, if (defaults and 2 != 0) false else isPaging)

        /** The same as [loading], under the name the search's handlers use. */
        @JvmStatic
        @JvmName("loading\$default")
        fun <T> loadingDefault(resource: Resource<T>?, data: T?, isPaging: Boolean, defaults: Int, marker: Any?): Loading<T> =
            Loading(if (defaults and 1 != 0) resource?.data else data, if (defaults and 2 != 0) false else isPaging)

        /**
         * Error with [message] (bit 1 of defaults: ""), [retryable] (bit 2: false), [data] (bit 4: the
         * data of [resource]) and [isPaging] (bit 8: false); the last argument is unused.
         */
        @JvmStatic
        fun <T> copyWithDefaults(resource: Resource<T>?, message: String?, retryable: Boolean, data: T?, isPaging: Boolean,
                                 defaults: Int, marker: Any?): Resource<T> =
            Error(
                if (defaults and 1 != 0) "" else (message ?: ""),
                if (defaults and 2 != 0) false else retryable,
                if (defaults and 4 != 0) resource?.data else data,
                if (defaults and 8 != 0) false else isPaging
            )

        /**
         * Success with [data] (bit 1 of defaults: the data of [resource]) and [hasMore] (bit 2:
         * false); the last argument is unused.
         */
        @JvmStatic
        fun <T> update(resource: Resource<T>?, data: T, hasMore: Boolean, defaults: Int, marker: Any?): Resource<T> {
            // With bit 1 set and no resource, the Success carries null data.
            @Suppress("UNCHECKED_CAST")
            val value = if (defaults and 1 != 0) resource?.data as T else data
            // Example: update(r, d, true, 2, null) is Success(d, false); with defaults 3 it is
            // Success(r.data, false).
            return Success(value, if (defaults and 2 != 0) false else hasMore)
        }

        /** The same as [update], under the name the search's handlers use. */
        @JvmStatic
        @JvmName("success\$default")
        fun <T> successDefault(resource: Resource<T>?, data: T, hasMore: Boolean, defaults: Int, marker: Any?): Resource<T> =
            update(resource, data, hasMore, defaults, marker)

        /** The same as [copyWithDefaults], under the name the search's handlers use. */
        @JvmStatic
        @JvmName("error\$default")
        fun <T> errorDefault(resource: Resource<T>?, message: String?, retryable: Boolean, data: T?, isPaging: Boolean,
                             defaults: Int, marker: Any?): Resource<T> =
            copyWithDefaults(resource, message, retryable, data, isPaging, defaults, marker)
    }
}
