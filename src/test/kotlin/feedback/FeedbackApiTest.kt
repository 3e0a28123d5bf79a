/*
 * Checks FeedbackApi against the shared local server. It submits feedback with a 64-byte image
 * file, then fetches the record list and finds the new entry by its unique content text. One
 * callback serves both calls and appends each answer in turn, so index 1 holds the list answer.
 */
package feedback

import org.robolectric.RuntimeEnvironment
import com.elravik.freekey.utils.TestApiServer
import com.zalsalin.customer.bean.CustomerResult
import com.elravik.freekey.utils.TestApiServer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackApiTest {
    @Test
    fun submittedFeedbackShowsInRecords() {
        val app = RuntimeEnvironment.getApplication()
        TestApiServer.url()
        // nanoTime makes the content unique, because the shared server keeps records from earlier
        // tests.
        val content = "no signal after update " + System.nanoTime()
        val shot = File(app.cacheDir, "shot.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val results = mutableListOf<Any>()
        val callback = object : FeedbackApi.Callback {
            override fun onSuccess(data: Any) { results += data }
            // An error still adds an entry, so the waits end. The cast or lookup below then fails
            // instead of timing out.
            override fun onError() { results += "error" }
        }
        FeedbackApi.submitFeedback("13812345678", content, "21", "", shot, callback)
        waitFor { results.size == 1 }
        FeedbackApi.getFeedbackList(callback)
        waitFor { results.size == 2 }
        val record = (results[1] as List<*>).map { it as CustomerResult }.first { it.content == content }
        // The issue type passed as the string "21" is expected back as issuesId 21L.
        assertEquals(21L, record.issuesId)
        assertEquals(0, record.status)
    }
}
