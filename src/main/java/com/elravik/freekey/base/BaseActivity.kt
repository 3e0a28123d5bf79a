/*
 * Base activity that inflates the subclass layout, makes the status and navigation bars
 * transparent, then passes the inflated root view to initView. Subclasses supply getLayoutId and
 * initView.
 */
package com.elravik.freekey.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : RootActivity() {

    open fun initImmersionBar() {
        //初始化沉浸式状态栏
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initImmersionBar()
        // Runs after setContentView because it reads the children of the content frame.
        bindContentView(savedInstanceState)
    }

    /**
     * 参照kotlin扩展，拿出activity中ContentView并初始化
     */
    private fun bindContentView(savedInstanceState: Bundle?) {
        val content = findViewById<ViewGroup>(android.R.id.content)
        // The last child of the content frame is the inflated layout; if there is no child,
        // initView is skipped.
        if (content.childCount > 0) {
            val contentView: View = content.getChildAt(content.childCount - 1)
            initView(contentView, savedInstanceState)
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun initView(rootView: View, savedInstanceState: Bundle?)

}
