/*
 * Forwards to the app's Md5Util.md5NoThrow under the getMD5 name.
 */
package feedback

object Md5Util {
    fun getMD5(text: String): String = com.elravik.freekey.utils.Md5Util.md5NoThrow(text)
}
