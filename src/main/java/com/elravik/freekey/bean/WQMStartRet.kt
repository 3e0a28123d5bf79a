package com.elravik.freekey.bean

/**
 * Start config. adUnitList is the ad-unit list as a JSON string (AdIdBean entries).
 */
class WQMStartRet(
    val adUnitList: String?,
    val appId: String,
    val cpmlimt: String,
    val rewardlimt: String,
    val preloadEnable: Int?,
    val interstitialCpm: String,
    val original: String,
    val currChannel: String,
    val banStatus: String,
    val adDelay: String,
    val motivationVideo: String,
    val buryingEnable: String,
    val csjCheckFlag: String,
    val isWhiteList: String,
    val lockSwitch: String,
    val custom: String,
    val baiduId: String?,
    val showId: String?,
    val djId: String,
    val riseId: String
)
