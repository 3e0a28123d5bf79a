/*
 * Shows a static layout through view binding. Its only wired action, the toolbar back button,
 * closes the screen, and start opens it from any Context.
 */
package com.zalsalin.customer.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.CourseBackBinding

/** How-to page for the feedback form. */
class CourseBackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CourseBackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarBack.setOnClickListener { finish() }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CourseBackActivity::class.java))
        }
    }
}
