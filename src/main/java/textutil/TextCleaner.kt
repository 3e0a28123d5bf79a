package textutil

/**
 * Cleans text typed or received (a password entry, the outward-IP reply): surrounding blanks dropped.
 */
object TextCleaner {
    fun clean(text: String): CharSequence = text.trim()

    fun normalize(text: String): CharSequence = clean(text)
}
