package com.elravik.freekey.bean

/** The connected Wi-Fi: name (SSID without quotes), IP as text and signal level 0-3. */
class WifiItemBean(var name: String = "", var ipStr: String = "", var level: Int = 0)
