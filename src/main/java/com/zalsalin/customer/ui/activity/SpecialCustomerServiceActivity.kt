package com.zalsalin.customer.ui.activity

/** The customer-service hub under the name APP uses. */
typealias SpecialCustomerServiceActivity = com.elravik.freekey.ui.activity.WQMContactCustomerServiceActivity
