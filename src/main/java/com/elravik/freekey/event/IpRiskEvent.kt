package com.elravik.freekey.event

/** Posted with the IP-risk answer; true = risky (also on failure). */
class IpRiskEvent(val risky: Boolean)
