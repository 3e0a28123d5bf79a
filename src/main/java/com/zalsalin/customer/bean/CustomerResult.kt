package com.zalsalin.customer.bean

/** One stored feedback record: status 0 = pending, issuesId 20 = ad complaint, createTime in ms. */
class CustomerResult(val status: Int?, val issuesId: Long?, val content: String?, val createTime: Long?)
