/*
 * Robolectric tests for the customer-service screens, starting from
 * WQMContactCustomerServiceActivity as the hub. openFromHub clicks a hub row, checks that the
 * launch targets CustomerDetailActivity, and builds that screen from the launch intent. The first
 * test submits one form of each kind to the local API server, then opens
 * CustomerServiceCenterActivity and looks for both records among its list rows. pickImage answers
 * the detail screen's picker request with a resource URI. The second test sends nothing; it checks
 * the form's validation toasts, the length counter and the course link.
 */
package com.zalsalin.customer.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elravik.freekey.ui.activity.WQMContactCustomerServiceActivity
import com.elravik.freekey.utils.TestApiServer
import com.zalsalin.customer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {
    /**
     * Built when the test instance is constructed, so each test gets its own resumed hub.
     */
    private val hub = Robolectric.buildActivity(WQMContactCustomerServiceActivity::class.java).setup().get()

    /** The detail screen the hub row opens. */
    private fun openFromHub(row: Int): CustomerDetailActivity {
        hub.findViewById<View>(row).performClick()
        // nextStartedActivity removes the oldest recorded launch. Each hub click must therefore be
        // read exactly once, in order.
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(CustomerDetailActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CustomerDetailActivity::class.java, intent).setup().get()
    }

    /**
     * setText fires the field's text watchers, which the length-counter check depends on.
     */
    private fun CustomerDetailActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun CustomerDetailActivity.pickImage() {
        findViewById<View>(R.id.upload_pic).performClick()
        // receiveResult sends the result back under the request code of the recorded picker
        // launch. The screen handles it as if an image had really been picked.
        val pick = shadowOf(this).nextStartedActivityForResult
        // An android.resource URI made from the package and a drawable id, so no image file has to
        // exist.
        val shot = Uri.parse("android.resource://$packageName/${R.drawable.bg_customer_blue}")
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(shot))
    }

    private fun CustomerDetailActivity.submit() {
        findViewById<View>(R.id.submit).performClick()
        // Submitting completes asynchronously. Waiting for the screen to finish ensures the
        // success toast has been shown before it is read.
        TestApiServer.waitFor { isFinishing }
        assertEquals("提交成功~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackOfBothTypesIsSubmittedAndListed() {
        TestApiServer.url()
        // The server is shared by the whole JVM, so records from other tests stay in its list. The
        // nanoTime tag picks out this run's two records.
        val tag = System.nanoTime().toString()
        openFromHub(R.id.advise_adv).apply {
            assertEquals("广告投诉", findViewById<TextView>(R.id.title).text.toString())
            type(R.id.edit_desc, "ad covers the screen $tag")
            type(R.id.edit_phonenum, "13812345678")
            pickImage()
            submit()
        }
        openFromHub(R.id.advise_app).apply {
            assertEquals("产品反馈", findViewById<TextView>(R.id.title).text.toString())
            type(R.id.edit_desc, "speed test stalls $tag")
            type(R.id.edit_email, "user@example.com")
            pickImage()
            submit()
        }

        hub.findViewById<View>(R.id.to_record_center).performClick()
        val records = Robolectric.buildActivity(CustomerServiceCenterActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills only after the server reply, so this waits for at least the two new
        // items.
        TestApiServer.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        // A RecyclerView creates child views only for rows that fit its height. Laying out the
        // decor four screens tall lets more rows exist as children to be read.
        records.window.decorView.apply { measure(1080, 1920 * 4); layout(0, 0, 1080, 1920 * 4) }
        // Reads the type, state and content texts from every row that was laid out.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
            .map { row -> listOf(R.id.item_type, R.id.item_deal, R.id.item_content).map { row.findViewById<TextView>(it).text.toString() } }
        // contains is used because other records can sit between or around this run's two.
        assertTrue(rows.contains(listOf("广告投诉", "待处理", "反馈内容：ad covers the screen $tag")))
        assertTrue(rows.contains(listOf("产品反馈", "待处理", "反馈内容：speed test stalls $tag")))
    }

    @Test
    fun formRejectsEmptyDescriptionAndBadPhone() {
        val detail = openFromHub(R.id.advise_adv)
        detail.findViewById<View>(R.id.submit).performClick()
        // The description check comes first, so an empty form is rejected before any phone check
        // or request.
        assertEquals("请输入描述！", ShadowToast.getTextOfLatestToast())

        detail.type(R.id.edit_desc, "abc")
        // The counter shows the text length over 100: "abc" gives 3, so "3/100".
        assertEquals("3/100", detail.findViewById<TextView>(R.id.edit_desc_num).text.toString())
        // With a description now present, submitting reaches the phone check, which rejects this
        // number.
        detail.type(R.id.edit_phonenum, "12812345678")
        detail.findViewById<View>(R.id.submit).performClick()
        assertEquals("手机号格式非法~", ShadowToast.getTextOfLatestToast())

        detail.findViewById<View>(R.id.to_course).performClick()
        assertEquals(CourseBackActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }
}
