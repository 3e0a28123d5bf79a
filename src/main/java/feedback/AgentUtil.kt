/*
 * Reads the http.agent system property, giving an empty string when it is unset.
 */
package feedback

import android.content.Context

object AgentUtil {
    /** The system HTTP user agent. */
    fun getUserAgent(context: Context): String = System.getProperty("http.agent") ?: ""
}
