package com.zalsalin.customer.ui.activity

/** The customer-service hub under its other name; the class is WQMContactCustomerServiceActivity. */
typealias SpecialCustomerServiceActivity = com.elravik.freekey.ui.activity.WQMContactCustomerServiceActivity
