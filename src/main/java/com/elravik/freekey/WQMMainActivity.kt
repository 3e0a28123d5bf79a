/*
 * Hosts three fragments in a pager that cannot be swiped and is switched by a radio group. The
 * home tab's variant is chosen at creation from the banner switch and ShtagConfig. The activity
 * listens on EventBus for FunctionCPTwoEvent, and on the next resume after a type-1 event it may
 * show an interstitial ad when banners are on and the user is not ad-free. Registration happens in
 * onCreate and is undone in onDestroy, so events also arrive while the activity is paused.
 */
package com.elravik.freekey

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.binding.MainActivityBinding
import com.elravik.freekey.dialog.ExitDialogPopup
import com.elravik.freekey.event.FunctionCPTwoEvent
import com.elravik.freekey.event.XXLEvent
import com.elravik.freekey.ui.activity.WQMUserCenterActivity
import com.elravik.freekey.ui.adapter.FragmentListAdapter
import com.elravik.freekey.ui.fragment.WQMMainFragment
import com.elravik.freekey.ui.fragment.WQMMainShFragment
import com.elravik.freekey.ui.fragment.WQMSetFragment
import com.elravik.freekey.ui.fragment.WQSpeedFragment
import com.elravik.freekey.ui.widget.PersonalViewpager
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.GMCPThreeAdUtils
import com.lxj.xpopup.XPopup
import config.ShtagConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The main screen: home (or its review-mode variant), speed and task tabs. */
class WQMMainActivity : AppCompatActivity() {
    private lateinit var binding: MainActivityBinding

    /** Set when a tab opens a function (FunctionCPTwoEvent 1), cleared when its end page showed the interstitial (2). */
    private var interstitialPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // WQMMainShFragment is used only when banners are off and ShtagConfig.getShtag() is true,
        // and every other combination gets WQMMainFragment.
        val home: Fragment = if (!AppConfig.bannerEnabled && ShtagConfig.getShtag()) WQMMainShFragment() else WQMMainFragment()
        val pager = binding.viewPager as PersonalViewpager
        pager.setCanScroll(false)
        // With three pages, a limit of 2 keeps every tab alive from any position, so switching
        // tabs never recreates a fragment.
        pager.offscreenPageLimit = 2
        pager.adapter = FragmentListAdapter(supportFragmentManager, listOf(home, WQSpeedFragment(), WQMSetFragment()))
        // Radio ids map to pages: button_my goes to 1, the speed tab; button_set goes to 2; any
        // other id goes to 0. The false argument turns off the scroll animation.
        binding.radioGroup.setOnCheckedChangeListener { _, id ->
            pager.setCurrentItem(
                when (id) {
                    R.id.button_my -> 1
                    R.id.button_set -> 2
                    else -> 0
                }, false
            )
        }
        binding.userCenterImage.setOnClickListener {
            startActivity(Intent(this, WQMUserCenterActivity::class.java))
        }

        EventBus.getDefault().register(this)
        // Runs after the first layout, when the pager has created the tabs and they have registered.
        pager.post { EventBus.getDefault().post(XXLEvent(2)) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFunctionCPTwo(event: FunctionCPTwoEvent) {
        // Any type other than 1 clears the flag, so a type-2 event that arrives before the resume
        // cancels the pending interstitial.
        interstitialPending = event.type == 1
    }

    override fun onResume() {
        super.onResume()
        if (interstitialPending) {
            // The flag is cleared before the ad is requested, so one flagged function leads to at
            // most one interstitial attempt, even if loading fails.
            interstitialPending = false
            if (AppConfig.bannerEnabled && !AppPrefs.isAdFree()) showInterstitial()
        }
    }

    private fun showInterstitial() {
        // Only onSuccess shows the ad, and the failure and close callbacks do nothing.
        GMCPThreeAdUtils.loadAd(this, object : GMCPThreeAdUtils.Listener {
            override fun onSuccess() = GMCPThreeAdUtils.showCpAd(this@WQMMainActivity)
            override fun showVideoClosed() {}
            override fun onShowError() {}
            override fun onError() {}
        })
        GMCPThreeAdUtils.preload("")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the activity directly. Only
        // the dialog's confirm path ends it.
        val popup = ExitDialogPopup(this)
        // "确定" leaves the app; "取消" and the close icon (onExit) only close the dialog.
        popup.listener = object : ExitDialogPopup.ExitListener {
            override fun cancel() {}
            override fun onExit() {}
            override fun onConfirm() = finish()
        }
        XPopup.Builder(this).asCustom(popup).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate. Without it, the bus would keep the
        // destroyed activity reachable and keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }
}
