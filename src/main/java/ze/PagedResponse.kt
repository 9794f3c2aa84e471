package ze

/** One page of a paged load: its items, and the count of items in all pages. */
interface PagedResponse<T> {
    fun items(): List<T>

    fun count(): Int
}

/** A page that a whole list answers: the list, and the total the source names. */
class ListPagedResponse<T>(private val items: List<T>, private val total: Int) : PagedResponse<T> {
    override fun items(): List<T> = items

    override fun count(): Int = total
}
