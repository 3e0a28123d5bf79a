/*
 * Lists feedback records, with a back button in the toolbar that finishes the screen. onCreate
 * inflates the layout, sets a vertical LinearLayoutManager, then asks FeedbackApi for the records.
 * The success callback shows noData for an empty list and always sets a FeedbackAdapter over the
 * records, while the error callback only shows noData.
 */
package com.zalsalin.customer.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.CustomerServiceCenterBinding
import feedback.FeedbackApi
import tordeZa.FeedbackAdapter

/** The user's feedback records with their status. */
class CustomerServiceCenterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CustomerServiceCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarBack.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        FeedbackApi.getFeedbackList(object : FeedbackApi.Callback {
            override fun onSuccess(data: Any) {
                val records = data as List<*>
                binding.noData.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                binding.recyclerView.adapter = FeedbackAdapter(this@CustomerServiceCenterActivity, records)
            }

            override fun onError() {
                // The adapter is never set on this path, so the list stays blank behind noData.
                binding.noData.visibility = View.VISIBLE
            }
        })
    }
}
