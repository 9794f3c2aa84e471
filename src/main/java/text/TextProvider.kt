package text

/** Texts that the Epoxy rows take. */
object TextProvider {
    /** No text: the row shows none. */
    @JvmStatic
    fun empty(): CharSequence? = null
}
