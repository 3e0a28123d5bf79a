/*
 * Sets up analytics, ad, push and screen-scaling libraries for the app, and runs most of that
 * setup only in the main process. It then tracks when the app leaves and returns to the foreground
 * so it can show a splash screen on return. onCreate registers with EventBus so onIpRisk can store
 * the IP-risk result. In the main process it records the install and first-open times and fetches
 * remote config when the run is not the first, or when the device is below API 33 and has all
 * permissions. It also registers lifecycle callbacks that count qualifying started activities.
 * When that count drops to zero, a runnable delayed by 2000 ms marks a pending hot start, and the
 * next qualifying start opens WQMSplashActivity; starting or stopping UninstallLauncherActivity
 * clears all hot-start state.
 */
package com.elravik.freekey

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.webkit.WebView

import analytics.AnalyticsHelper
import app.launch.UninstallShortcut
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.example.adwatermark.AdWatermark
import com.example.adwatermark.AdWatermarkConfig
import com.example.adwatermark.AdWatermarkPosition
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.elravik.freekey.event.IpRiskEvent
import com.elravik.freekey.helper.PushHelper
import com.elravik.freekey.ui.activity.UninstallLauncherActivity
import com.elravik.freekey.ui.activity.WQMSplashActivity
import com.elravik.freekey.utils.AdDynamicUtils
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.GetHttpDataUtil
import com.elravik.freekey.utils.InstallTimeHelper
import com.elravik.freekey.utils.PermissionUtils
import com.elravik.freekey.wifiad.WifiAdInitializer
import com.zalsalin.customer.ui.activity.CustomerDetailActivity
import com.elravik.freekey.ui.activity.WQMContactCustomerServiceActivity
import com.zalsalin.jdvda.utils.AdDynamicGetUtils
import env.AppEnv
import feedback.Logger
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.AutoSizeLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import startup.StartupInitializer

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Locale
import java.util.Timer

class APP : Application() {
   companion object {
      /**
       * Set at the top of onCreate; reading it earlier throws
       * UninitializedPropertyAccessException, so initSdk and launchUninstallLauncher need onCreate
       * to have run.
       */
      lateinit var instance: APP

      /** From the config reply: the hot-start splash is on only with banners on and no review tag. */
      var firstOpenFlag = false

      fun setHotStartHandled(enabled: Boolean) {
         firstOpenFlag = enabled
      }

      /**
       * Applies the same gate as the run block in onCreate. It skips ad setup when the original
       * check is enabled and the install is not original or the user is VIP. Otherwise it starts
       * the wifi ad setup unless the baidu condition equals "2".
       */
      fun initSdk() {
         Log.e("app_dev", "init sdk")

         if (AppPrefs.isOriginalCheckEnabled()) {
            val isOriginal = AppPrefs.getIsOriginal()
            if (!isOriginal || AppPrefs.isVIP()) {
               return
            }
         }
         // 百度
         if (AppPrefs.getBaiduCondition() != "2") {
            WifiAdInitializer.init(instance)
            MobadsPermissionSettings.setPermissionReadDeviceID(true)
         }
      }

      /**
       * With true it registers a shortcut whose intent opens UninstallLauncherActivity with
       * from_shortcut set; NEW_TASK is needed because the intent is built from the application
       * context. With false it removes that shortcut.
       */
      fun launchUninstallLauncher(launched: Boolean) {
         if (launched) {
            val intent = Intent(instance, UninstallLauncherActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            intent.putExtra("from_shortcut", true)
            UninstallShortcut.registerShortcut(instance, intent)
         } else {
            UninstallShortcut.unregisterShortcut(instance)
         }
      }
   }


   /**
    * Set true by onHotStartReady and reset whenever hot-start state is cleared; within this class
    * it is only written and logged.
    */
   var isStarted: Boolean = false
   /**
    * Counts started activities that pass the qualifying test in onActivityStarted; the guard in
    * onActivityStopped keeps it from going below zero.
    */
   var activityCount = 0
   var backgroundTimer: java.util.Timer? = null
   private var isForeground = false

   /**
    * Ensures only one splash is launched per return, and is cleared when the app goes to the
    * background again.
    */
   private var hotStartHandled = false
   /**
    * Set only by onHotStartReady, and consumed by the next qualifying first start.
    */
   private var pendingHotStart = false
   private val hotStartDelay = 2000L
   /**
    * Lazy, so the Handler is built on first use from the main looper; the lifecycle callbacks post
    * and cancel on this same queue.
    */
   private val mainHandler by lazy { Handler(mainLooper) }
   /**
    * A single kept Runnable, so removeCallbacks cancels exactly the earlier postDelayed.
    */
   private val onHotStartRunnable = Runnable { onHotStartReady() }

   var logTag: String = "Application"

   private fun onHotStartReady() {
      // Runs 2000 ms after the counted-activity count reaches zero. It only marks a hot start if
      // no counted activity has started since, meaning the count is still 0 and isForeground is
      // still false. isForeground is true while a counted activity is visible.
      if (isForeground || activityCount != 0) return
      // Both flags are set together, but onActivityStarted reads only pendingHotStart to decide
      // whether to show the splash.
      isStarted = true
      pendingHotStart = true
      Logger.error(logTag, "hot start ready after 2s in background, isStarted:$isStarted")
   }


   @SuppressLint("SoonBlockedPrivateApi")
   private fun hideHiddenApiWarning() {
      // 屏蔽隐藏 API 的兼容性警告
      try {
         // Looks up the PackageParser$Package class and its String constructor, then makes the
         // constructor accessible. Any failure is printed and ignored.
         val clazz = Class.forName("android.content.pm.PackageParser\$Package")
         val stringConstructor = clazz.getDeclaredConstructor(String::class.java)
         stringConstructor.setAccessible(true)
      } catch (e: Exception) {
         e.printStackTrace()
      }
      try {
         // Gets the current ActivityThread from its static method and sets its
         // mHiddenApiWarningShown field to true. This try block is separate from the first, so a
         // failure in one does not skip the other.
         val clazz = Class.forName("android.app.ActivityThread")
         val method = clazz.getDeclaredMethod("currentActivityThread")
         method.setAccessible(true)
         val activityThread = method.invoke(null)
         val mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown")
         mHiddenApiWarningShown.setAccessible(true)
         mHiddenApiWarningShown.setBoolean(activityThread, true)
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }

   override fun onCreate() {
      super.onCreate()
      instance = this
      // EventBus throws when the same subscriber is registered twice, so the check keeps this call
      // safe to repeat.
      if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

      AppEnv.init(this)

      AnalyticsHelper.instance.init(this)

      AnalyticsHelper.instance.setPrivacyPolicyAuthorized(true)

      // 全局显示水印
      AdWatermark.install(
         this,
         AdWatermarkConfig.Builder()
            .setShowOnAllActivities(true)
            .setText("")
            .setPosition(AdWatermarkPosition.TOP_RIGHT)
            .setRespectSystemInsets(true)
            .build()
      )
      // 广告动态信息
      AdDynamicGetUtils.loadAdInfo()

      // 仅在主进程执行
      // From API 28 the platform gives the same name as /proc/self/cmdline does on a device. An
      // unreadable cmdline gives "", so this block is skipped and no lifecycle callbacks are
      // registered.
      val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) getProcessName() else readCmdlineProcessName()
      // Only the main process, whose name equals the package name, does the work below; other
      // processes stop after the watermark and ad-info setup.
      if (processName == packageName) {
         // The stored time is read before anything is written, so only a stored 0 leads to saving
         // now. On a first launch it reads 0 and stores the current millis; later launches keep
         // that value.
         val installTime = InstallTimeHelper.getInstance().getLong(InstallTimeHelper.SP_INSTALL_TIME)
         StartupInitializer.init(this)
         if (installTime == 0L) {
            InstallTimeHelper.getInstance().putLong(
               InstallTimeHelper.SP_INSTALL_TIME,
               System.currentTimeMillis()
            )
         }

         AppConfig.baiduAppId = InstallTimeHelper.getInstance().getString(InstallTimeHelper.SP_BAIDU_ID)

         initAutoSize()

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, each process that uses WebView needs its own data directory suffix, and
            // it must be set before any WebView is created in that process.
            WebView.setDataDirectorySuffix(processName)
         }
         hideHiddenApiWarning()

         Log.d("DEV_APP", "add addAccount")
         AdDynamicUtils.initAdConfig()

         initUmeng()
         PermissionUtils.init(instance)

         // && binds tighter than ||, so this runs when the run is not the first, or when SDK < 33
         // and all permissions are granted. For example, a first run on API 33 skips it, while a
         // first run on API 30 with all permissions fetches the config.
         if (!AppPrefs.getIsFirstTime() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && PermissionUtils.hasAllPermissions()) {
            GetHttpDataUtil.fetchConfig()

            val localVoiceStr = AppPrefs.getLocalVoice()
            if (!TextUtils.isEmpty(localVoiceStr)) {
               GetHttpDataUtil.fetchVoiceConfig()
            }

            // run lets return@run leave only this block, so the first-open, debug-log and callback
            // steps below still run when ad setup is skipped.
            run {
               if (AppPrefs.isOriginalCheckEnabled()) {
                  val isOriginal = AppPrefs.getIsOriginal()
                  if (!isOriginal || AppPrefs.isVIP()) {
                     return@run
                  }
               }

               // 百度
               if (AppPrefs.getBaiduCondition() != "2") {
                  WifiAdInitializer.init(this)
                  MobadsPermissionSettings.setPermissionReadDeviceID(true)
               }
            }
         }

         // The first-open time is written once, as a millisecond string, while the stored value is
         // empty.
         if (AppPrefs.getFirstOpenTime() == "") {
            AppPrefs.setFirstOpenTime(System.currentTimeMillis().toString())
         }

         // 是否开启打印日志
         AppConfig.debugLogging = InstallTimeHelper.getInstance().getBoolean(InstallTimeHelper.SP_DEBUG_LOG, false)

         // Callbacks are registered only here, so hot-start tracking exists only in the main
         // process.
         registerLifecycleCallbacks()
         if (AppPrefs.getStartTimeMillis() == 0L) {
            AppPrefs.setStartTimeMillis(System.currentTimeMillis())
         }

      }
   }

   /** The IP-risk answer, kept whenever it arrives: a risky (or unknown) address stores "0", which hides the risk card and latency entry, and sets the review tag. */
   @Subscribe
   fun onIpRisk(event: IpRiskEvent) {
      AppPrefs.riskState = if (event.risky) "0" else "1"
      // With EventBus's default posting mode, this runs on whichever thread posted the event.
      app.config.AppConfig.setShtag(event.risky)
   }

   private fun initAutoSize() {
      // initCompatMultiProcess lets AutoSize work when it is initialized in a process other than
      // the default one; setCustomFragment(true) lets fragments take part in adaptation as well.
      AutoSize.initCompatMultiProcess(this);
      AutoSizeConfig.getInstance()
         .setCustomFragment(true)
         .setOnAdaptListener(AutoSizeAdaptLogger());
   }

   /**
    * Logs the adapted object's class name before and after adaptation; a null target logs "null".
    */
   class AutoSizeAdaptLogger : onAdaptListener {
      override fun onAdaptAfter(target: Any?, activity: Activity?) {
         AutoSizeLog.d(
            String.format(
               Locale.ENGLISH,
               "%s onAdaptAfter!",
               target?.javaClass?.name
            )
         );
      }

      override fun onAdaptBefore(target: Any?, activity: Activity?) {
         AutoSizeLog.d(
            String.format(
               Locale.ENGLISH,
               "%s onAdaptBefore!",
               target?.javaClass?.name
            )
         );
      }


   }

   /**
    * Called on a new thread from initUmeng when running in the main process.
    */
   private fun initSdkInBackground() {
      // 初始化消息推送
      PushHelper.init(applicationContext)
   }

   // 友盟初始化
   private fun initUmeng() {

      UMConfigure.setLogEnabled(true)
      // On the first run only pre-init happens; full push init waits for a later launch that
      // passes the gate below.
      if (AppPrefs.getIsFirstTime()) {
         // 首次启动时仅预初始化推送
         PushHelper.preInit(this)
      } else {
            if (AppPrefs.isOriginalCheckEnabled()) {
               val isOriginal = AppPrefs.getIsOriginal()
               if (!isOriginal || AppPrefs.isVIP()) {
                  return
               }
            }

            // 主进程在子线程中初始化
            if (UMUtils.isMainProgress(this)) {
               Thread(Runnable { initSdkInBackground() }).start()
            } else {
               PushHelper.init(applicationContext)
            }
      }
   }

   // 从 /proc/self/cmdline 读取当前进程名
   fun readCmdlineProcessName(): String {
      // cmdline is NUL-separated with no newline, so readLine returns the whole content, and the
      // trim removes NULs and spaces. For example, "com.x\0" becomes "com.x". An empty file gives
      // a null line, which throws, so the method returns "".
      return try {
         val file = File("/proc/self/cmdline")
         val mBufferedReader = BufferedReader(FileReader(file))
         mBufferedReader.use { it.readLine() }.trim { it <= ' ' }
      } catch (t: Exception) {
         t.printStackTrace()
         ""
      }
   }

   fun registerLifecycleCallbacks() {
      registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
         override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Logger.error(logTag, "onActivityCreated: ")
            // 安全模式
            if (AppConfig.isFullScreen() && AppConfig.bannerEnabled && AppConfig.deviceBrand == "XIAOMI") {
               // FLAG_SECURE stops screenshots and screen recording of the window. It is added
               // only when full screen and banners are on and the device brand matches.
               activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
         }

         override fun onActivityDestroyed(activity: Activity) {
            Logger.error(logTag, "onActivityDestroyed: ")
         }

         override fun onActivityPaused(activity: Activity) {
            Logger.error(logTag, "onActivityPaused: ")
         }

         override fun onActivityResumed(activity: Activity) {
            Logger.error(logTag, "onActivityResumed: ")
         }

         override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            Logger.error(logTag, "onActivitySaveInstanceState:")
         }

         override fun onActivityStarted(activity: Activity) {
            var bUninstallLauncher = activity is UninstallLauncherActivity
            if (activity is CustomerDetailActivity || activity is WQMContactCustomerServiceActivity) {
               // Setting isMediaEnabled false makes these customer screens pass the qualifying
               // test below when banners are on and the user is not VIP.
               AppConfig.isMediaEnabled = false
            }
            if (bUninstallLauncher) {
               mainHandler.removeCallbacks(onHotStartRunnable)
               pendingHotStart = false
               hotStartHandled = false
               isStarted = false
            }
            // An activity qualifies when it is not the uninstall launcher and either banners are
            // on, the user is not VIP and media is disabled, or it is WQMSplashActivity, which
            // always qualifies.
            if (!bUninstallLauncher && (AppConfig.bannerEnabled && !AppPrefs.isVIP() && !AppConfig.isMediaEnabled || activity is WQMSplashActivity)) {
               Logger.error(logTag, "onActivityStarted: ")
               activityCount++

               if (activityCount == 1 && !isForeground) {
                  Logger.error(logTag, "进入前台------------- startRet")
                  // Cancels the 2000 ms check. For example, if the user returns after 1 s, the
                  // runnable never runs, pendingHotStart stays false and no splash appears. If the
                  // user returns after 3 s, pendingHotStart is true and the splash opens with
                  // position 1.
                  mainHandler.removeCallbacks(onHotStartRunnable)
                  isForeground = true
                  Logger.error(logTag, "AppConst.isFront:${AppConfig.isFront},isStarted:${isStarted},pendingHotStart:${pendingHotStart}")
                  if (!AppConfig.isFront && pendingHotStart && !hotStartHandled && activity !is WQMSplashActivity) {
                     AppConfig.GoTo24Splash = true
                     hotStartHandled = true
                     pendingHotStart = false
                     isStarted = false
                     // The intent is built from the application context, so NEW_TASK is required
                     // to start an activity.
                     val intent = Intent(this@APP, WQMSplashActivity::class.java)
                     intent.putExtra("position", 1)
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                     startActivity(intent)
                     Logger.error(logTag, "跳转开屏页")
                  }

                  // isFront is set after the check, so the check above sees its value from before
                  // this start.
                  AppConfig.isFront = true
               }
            }
         }

         override fun onActivityStopped(activity: Activity) {
            var bUninstallLauncher = activity is UninstallLauncherActivity
            var bSpecial = false
            if (activity is CustomerDetailActivity || activity is WQMContactCustomerServiceActivity) {
               bSpecial = true
            }
            if (bUninstallLauncher) {
               mainHandler.removeCallbacks(onHotStartRunnable)
               pendingHotStart = false
               hotStartHandled = false
               isStarted = false
            }
            // Uses the same test as onActivityStarted, so starts and stops of one activity are
            // counted in pairs.
            if (!bUninstallLauncher && (AppConfig.bannerEnabled && !AppPrefs.isVIP() && !AppConfig.isMediaEnabled || activity is WQMSplashActivity)) {
               Logger.error(logTag, "onActivityStopped: ")
               if (activityCount > 0) {
                  activityCount--
               }

               if (activityCount == 0) {
                  if (AppConfig.videoAdEnabled && AppConfig.adEnabled) {
                     Logger.error(logTag, "切入后台------------- startRet")
                  }
               }
               // When the count reaches zero, all hot-start flags are reset and the delayed check
               // is re-posted; removing it first keeps at most one check pending.
               if (activityCount == 0 && isForeground) {
                  Logger.error(logTag, "切入后台------------- startRet")
                  AppConfig.isFront = false
                  isForeground = false
                  pendingHotStart = false
                  hotStartHandled = false
                  isStarted = false
                  Logger.error(logTag, "isForeground:${isForeground},isStarted:${isStarted},pendingHotStart:${pendingHotStart}")
                  mainHandler.removeCallbacks(onHotStartRunnable)
                  mainHandler.postDelayed(onHotStartRunnable, hotStartDelay)
               }
            }

            // isMediaEnabled is restored only after the count test, so a stopped customer screen
            // is still counted with media disabled.
            if (bSpecial) {
               AppConfig.isMediaEnabled = true
            }
         }
      })
   }


}
