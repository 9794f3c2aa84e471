package datastate

/**
 * What a screen shows of a load or a submission: idle (reset), loading, done with its data, or
 * failed with its error.
 */
class DataState private constructor(
    private val status: Status,
    val data: Any?,
    val error: Throwable?
) {

    enum class Status { IDLE, LOADING, SUCCESS, ERROR }

    fun isReset() = status == Status.IDLE

    fun isLoading() = status == Status.LOADING

    fun isSuccess() = status == Status.SUCCESS

    fun isError() = status == Status.ERROR

    fun hasData() = data != null

    /** Done, with its data. */
    fun isLoaded() = isSuccess()

    /** The data when it is a list of items. */
    val items: List<Any?>? get() = data as? List<Any?>

    /** The same state with other items. */
    fun copy(items: List<Any?>?) = DataState(status, items, error)

    companion object {
        @JvmStatic
        fun reset() = DataState(Status.IDLE, null, null)

        @JvmStatic
        fun loading() = DataState(Status.LOADING, null, null)

        @JvmStatic
        fun success(data: Any?) = DataState(Status.SUCCESS, data, null)

        @JvmStatic
        fun error(error: Throwable) = DataState(Status.ERROR, null, error)
    }
}
