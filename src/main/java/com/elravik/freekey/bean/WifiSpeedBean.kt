package com.elravik.freekey.bean

/** One row of the network check: its label and state (0 running, 1 done, others pending/text). */
class WifiSpeedBean(val name: String, val type: Int)
