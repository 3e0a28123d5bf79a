/*
 * Holds process-wide configuration in one Kotlin object: constant keys, type codes and endpoints,
 * three nested groups of numeric codes, a permission-to-message table, and many mutable flags,
 * counters, identifiers and strings. Every member lives on this one singleton, so a write to any
 * var is seen by every later reader in the process. Fields marked @JvmField appear to Java as
 * plain static fields, while the other vars are reached through generated getters and setters. The
 * three functions at the end only read the full-screen and install flags.
 */
package com.elravik.freekey

import android.Manifest
import android.text.TextUtils

object AppConfig {
    /**
     * typeOneCode, typeOne and typeOneAlt all hold "1", and typeTwoCode, typeTwo and
     * channelTypeTwo all hold "2", so a comparison against any of them matches the same string.
     */
    const val typeOneCode = "1"
    const val typeTwoCode = "2"
    const val autoExecuteKey = "is_auto_execute_function"
    const val resultFunctionKey = "result_function"
    const val resultFunctionDeviceList = "result_function_device_list"
    const val shortcutType = "shortcut_type"
    const val supportUrl = "https://support.qq.com/product/YOUR_PRODUCT_ID"
    const val apiBaseUrl = "https://api.company.example"

    const val apiPath = "/dj-tools-api/"
    const val userAgreementUrl = "https://app.service.example/protocol/mould/agreement/224a805a-2fe9-43aa-ada2-219230c37382.html"
    /**
     * These four keys are opaque identifiers, so code that writes a value under one and code that
     * reads it back must both use the same constant; changing the text breaks that match.
     */
    const val receiverTypeKey = "ghghsdsds_Receiver_jjhkhkk_Type"
    const val packageNameKey = "ghghsdsds_Package_jjhkhkk_Name"
    const val isAdOverloadKey = "ghghsdsds_IsAd_jjhkhkk_Overload"
    const val fileSizeKey = "ghghsdsds_File_jjhkhkk_Size"
    const val iappType = "iapp"
    const val oappType = "oapp"
    /**
     * These are fixed limits; maxRetryAttempts further down is a separate mutable field that
     * starts at 0 and is not tied to maxRetryCount.
     */
    const val maxConcurrency = 2
    const val maxPages = 2
    const val maxRetryCount = 3
    const val emptyValue = ""
    const val chainCpKey = "chain_cp"
    const val chainQpKey = "chain_qp"
    const val chainNotifKey = "chain_notifaction"
    const val natType = "nat"
    const val triType = "tri"
    const val privacyUrl = "https://app.service.example/protocol/mould/privacy/7a545801-d323-4481-ab61-1291309cbaf7.html"
    const val kaipingType = "kaiping"
    const val chaiType = "chaping"
    const val quanType = "quanping"
    const val demoPrefix = "TMediationSDK_DEMO_"
    const val adLogKey = "ad_log"
    const val jiliVoidName = "jilivoid"
    const val jiliVoidValue = "jilivoid_value"
    const val pidKey = "pid"

    /**
     * No "5" is defined in this series; typeSix follows typeFour.
     */
    const val typeOne = "1"
    const val typeTwo = "2"
    const val typeThree = "3"
    const val typeFour = "4"
    const val typeSix = "6"

    const val statusOk = 1
    const val channelTypeTwo = "2"
    const val typeOneAlt = "1"
    const val defaultEnabled = true
    const val defaultMode = 0
    const val defaultCode = "0"
    const val typeZero = "0"
    const val defaultLevel = 1

    /**
     * The interface only carries companion constants, read as AppConfig.EventCodes.codeOneA and so
     * on. Each A/B pair holds the same number from 1 to 10, so the two names compare equal.
     */
    interface EventCodes {
        companion object {
            const val codeOneA = 1
            const val codeOneB = 1
            const val codeTwoA = 2
            const val codeTwoB = 2
            const val codeThreeA = 3
            const val codeThreeB = 3
            const val codeFourA = 4
            const val codeFourB = 4
            const val codeFiveA = 5
            const val codeFiveB = 5
            const val codeSixA = 6
            const val codeSixB = 6
            const val codeSevenA = 7
            const val codeSevenB = 7
            const val codeEightA = 8
            const val codeEightB = 8
            const val codeNineA = 9
            const val codeNineB = 9
            const val codeTenA = 10
            const val codeTenB = 10
        }
    }

    interface ActionCodes {
        companion object {
            const val codeOne = 1
            const val codeTwo = 2
            const val codeThree = 3
            const val codeFour = 4
            const val codeFive = 5
            const val codeSix = 6
            const val codeSeven = 7
            const val codeEight = 8
            const val codeNine = 9
            const val codeTen = 10
        }
    }

    /**
     * Values run from 1 to 9, then 11, 77, 88, 99 and 999; unlike ActionCodes, no code 10 is
     * defined.
     */
    interface ResultCodes {
        companion object {
            const val codeOne = 1
            const val codeTwo = 2
            const val codeThree = 3
            const val codeFour = 4
            const val codeFive = 5
            const val codeSix = 6
            const val codeSeven = 7
            const val codeEight = 8
            const val codeNine = 9
            const val codeEleven = 11
            const val codeSeventySeven = 77
            const val codeEightyEight = 88
            const val codeNinetyNine = 99
            const val codeNineNineNine = 999
        }
    }

    /**
     * Pairs each Android permission with the message shown when the user has refused it. Both
     * storage entries share one text and both location entries share another, so either member of
     * a pair yields the same message.
     */
    enum class PermissionType(val permission: String, val message: String) {
        WRITE_EXTERNAL(Manifest.permission.WRITE_EXTERNAL_STORAGE, "你已拒绝存储权限，请在设置或安全中心里开启"),
        READ_EXTERNAL(Manifest.permission.READ_EXTERNAL_STORAGE, "你已拒绝存储权限，请在设置或安全中心里开启"),
        READ_PHONE(Manifest.permission.READ_PHONE_STATE, "你已拒绝获取手机设备信息权限，请在设置或安全中心里开启"),
        LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "你已拒绝定位权限，请在设置或安全中心里开启"),
        FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "你已拒绝定位权限，请在设置或安全中心里开启"),
        CAMERA(Manifest.permission.CAMERA, "你已拒绝拍照权限，请在设置或安全中心里开启")
    }

    /**
     * Both branches yield userAgreementUrl, so the field always starts as that constant; because
     * it is a var, it can be reassigned at runtime.
     */
    @JvmField
    var agreementUrl: String = if (TextUtils.isEmpty(userAgreementUrl)) userAgreementUrl else userAgreementUrl
    /**
     * Both branches yield privacyUrl, so the field starts as that constant.
     */
    @JvmField
    var privacyPolicyUrl: String = if (TextUtils.isEmpty(privacyUrl)) privacyUrl else privacyUrl
    /**
     * isEmpty on the non-empty tested literal returns false, so the else branch runs and the field
     * starts with that branch's literal.
     */
    @JvmField
    var deviceBrand: String = if (TextUtils.isEmpty("XIAOMI")) "HONOR" else "XIAOMI"
    /**
     * The tested literal is not empty, so apiUrl starts as the else value rather than the text of
     * apiBaseUrl; later writes can replace it.
     */
    @JvmField
    var apiUrl: String = if (TextUtils.isEmpty("api.service.example")) "https://api.company.example"
    else "https://api.service.example"

    /**
     * Has no initial value; reading it before some caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baiduAppId: String

    @JvmField var adLoaded = false
    @JvmField var interstitialReady = false
    @JvmField var bannerEnabled = false
    @JvmField var bannerShown = false
    @JvmField var fullScreen = false
    @JvmField var GoTo24Splash = false
    @JvmField var installed = false
    @JvmField var splashEnabled = false
    @JvmField var splashLoaded = false
    @JvmField var videoAdEnabled = false
    @JvmField var rewardEnabled = false
    @JvmField var gdtEnabled = false
    @JvmField var preloadEnabled = false
    @JvmField var bidEnabled = false

    /**
     * Counters start at 0, and nothing in this object changes them; callers increment or reset
     * them directly.
     */
    @JvmField var adCount = 0
    @JvmField var adPriority = 0
    @JvmField var loadCount = 0
    @JvmField var loadAttempts = 0
    @JvmField var sdkType = 0
    @JvmField var sampleRate = 0.0

    @JvmField var appIdFirst = "YOUR_APP_ID"
    @JvmField var appIdSecond = "YOUR_AD_SLOT_ID_1"
    @JvmField var appIdThird = "YOUR_AD_SLOT_ID_2"
    @JvmField var appIdFourth = "YOUR_AD_SLOT_ID_3"
    @JvmField var appIdFifth = "YOUR_AD_SLOT_ID_4"
    @JvmField var appIdSixth = "YOUR_AD_SLOT_ID_5"
    @JvmField var appIdSeventh = "YOUR_AD_SLOT_ID_6"
    @JvmField var appIdEighth = "YOUR_AD_SLOT_ID_7"
    @JvmField var appIdNinth = "YOUR_AD_SLOT_ID_8"
    /**
     * appIdBlank and appIdEmpty start empty, and appIdEleventh and appIdTwelfth start with
     * identical values.
     */
    @JvmField var appIdBlank = ""
    @JvmField var appIdTenth = "YOUR_AD_SLOT_ID_9"
    @JvmField var appIdEmpty = ""
    @JvmField var appIdEleventh = "YOUR_AD_SLOT_ID_10"
    @JvmField var appIdTwelfth = "YOUR_AD_SLOT_ID_10"

    @JvmField var adUnitId = ""
    @JvmField var pollInterval = 3
    @JvmField var pollMode = 1
    @JvmField var channelName = ""
    @JvmField var extraParams = ""
    @JvmField var logLevel = 1

    var adEnabled = false
    var adAutoLoad = false
    var rewardCallbackEnabled = false
    var hasSplashAdFlag = false
    var bidderEnabled = false
    var debugLogging = false
    var cacheOn = false
    var reportEnabled = false
    var autoRefresh = false
    var showNotice = false
    var trackingEnabled = false
    var isMediaEnabled = false
    var dataCollectionOn = false
    var isFront = false
    var isShowAd = false
    var skipPrivacyDialog = false
    var preloadFlag = false

    /**
     * These six start true, so code that checks them treats the feature as on until something sets
     * the flag to false.
     */
    var adOn = true
    var videoPlayEnabled = true
    var hasNetwork = true
    var showTips = true
    var autoPlay = true
    var logEnabled = true

    var loadTimeout = 0
    var maxRetryAttempts = 0
    var retryDelay = 0
    var adMode = 1

    var uploadSpeed = 0f
    var downloadSpeed = 0f

    var appVersion = ""
    var sdkVersion = ""
    var channelId = ""
    var userId = ""
    var userToken = ""
    var adType = ""
    var pageSource = ""
    var pageTitle = ""

    /**
     * These start as "0" rather than empty, so an emptiness check cannot tell whether they have
     * been assigned.
     */
    var adStatus = "0"
    var latency = "0"
    var adSource = "0"
    var deviceId = "0"

    /**
     * Both addresses hold the all-zeros IPv4 text until something assigns them.
     */
    var localIp = "0.0.0.0"
    var publicIp = "0.0.0.0"

    // Rotating status messages shown to the user
    @JvmField
    val networkTips: List<String> = listOf("当前网络已优化到最佳状态~", "切换网络节点中，可提升网速", "升级网络引擎模块中，可优化网络卡顿")
    val cleanTips: List<String> = listOf("清理后台运行程序中，加速手机运行", "清理残留垃圾文件中，释放手机空间", "当前网络已优化到最佳状态")

    /**
     * These functions only return the current flags. installState calls isInstall, so both reflect
     * whatever was last written to installed.
     */
    fun isFullScreen() = fullScreen
    fun isInstall() = installed
    fun installState() = isInstall()
}
