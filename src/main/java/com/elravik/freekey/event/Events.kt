package com.elravik.freekey.event

/** Type 2: the main screen is up, the tabs load their feed area. */
data class XXLEvent(val type: Int)

/** Type 1: a speed test stored new results. */
data class UpViewEvent(val type: Int)

/** Posted when a function is started from a tab (1) or from a result page (2). */
data class FunctionCPTwoEvent(val type: Int)

/** A function ran without its reward ad. */
data class FunctionJLEvent(val type: Int)

/** Progress of the speed test's download. */
data class DownloadEvent(val process: Float, val downloadLength: Long)

/** Wi-Fi scan status for the signal screens; type 3 starts live polling. */
data class ScanWifiAntiRubNetEvent(val type: Int)
