package com.elravik.freekey.ui

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMWifiInfo
import com.elravik.freekey.ui.adapter.WifiListAdapter
import com.elravik.freekey.ui.widget.PermissionDialog
import com.elravik.freekey.ui.widget.WifiConnectDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.app.AlertDialog
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

@RunWith(RobolectricTestRunner::class)
class SharedPiecesTest {
    @Test
    fun wifiRowsToastWhenConnectedAndAskThePasswordThenConnectOtherwise() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = WifiListAdapter(activity, listOf(WQMWifiInfo("Home", true, 3), WQMWifiInfo("Cafe", false, 1)))
            .apply { setContext(activity) }
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals("已连接", list.getChildAt(0).findViewById<TextView>(R.id.item_wifi_button).text.toString())

        list.getChildAt(0).performClick()
        assertEquals("Wi-Fi已连接", ShadowToast.getTextOfLatestToast())
        list.getChildAt(1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val connect = ShadowDialog.getLatestDialog() as WifiConnectDialog
        assertEquals("Cafe", connect.getTitle())
    }

    @Test
    fun permissionDialogOpensTheAppsPermissionSettings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = PermissionDialog(activity).apply { show() }
        dialog.findViewById<TextView>(R.id.pop_permission_set).performClick()
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertTrue(!dialog.isShowing)
    }
}
