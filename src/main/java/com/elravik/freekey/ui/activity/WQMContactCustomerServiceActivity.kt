/*
 * Shows the customer-service menu and sends each entry to another screen. The two advise entries
 * open CustomerDetailActivity with an int "type" extra, the records entry opens
 * CustomerServiceCenterActivity, and the back arrow only finishes this activity.
 */
package com.elravik.freekey.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.SpecialCustomerServiceBinding
import com.zalsalin.customer.ui.activity.CustomerDetailActivity
import com.zalsalin.customer.ui.activity.CustomerServiceCenterActivity

/**
 * Customer-service hub: ad complaint (type 0), product feedback (type 1) and the records list.
 * Its other name, com.zalsalin.customer.ui.activity.SpecialCustomerServiceActivity, is an alias of this class.
 */
class WQMContactCustomerServiceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SpecialCustomerServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarBack.setOnClickListener { finish() }
        binding.adviseAdv.setOnClickListener { openDetail(0) }
        binding.adviseApp.setOnClickListener { openDetail(1) }
        binding.toRecordCenter.setOnClickListener {
            startActivity(Intent(this, CustomerServiceCenterActivity::class.java))
        }
    }

    private fun openDetail(type: Int) {
        // The detail screen receives 0 from adviseAdv and 1 from adviseApp, and this extra is the
        // only data passed.
        startActivity(Intent(this, CustomerDetailActivity::class.java).putExtra("type", type))
    }

    companion object {
        fun start(context: Context) {
            // Accepts any Context and starts this screen with an intent that carries no extras or
            // flags.
            context.startActivity(Intent(context, WQMContactCustomerServiceActivity::class.java))
        }
    }
}
