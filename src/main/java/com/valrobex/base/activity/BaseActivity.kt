/*
 * Base activity that makes the status bar transparent with ImmersionBar on creation, using dark
 * status-bar text when isBlack is true, and destroys that ImmersionBar setup when the activity
 * ends.
 */
package com.valrobex.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar

open class BaseActivity: AppCompatActivity() {
    //是否黑色
    protected var isBlack: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isBlack is read only here, so a later change needs another initTopTheme call to show.
        initTopTheme()
    }

    /**
     * 设置状态栏字体颜色
     */
    protected fun initTopTheme() {
        ImmersionBar.with(this)
            .statusBarColor(android.R.color.transparent)
            .statusBarDarkFont(isBlack)
            .init()
    }

    override fun onStart() {
        super.onStart()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the init in initTopTheme.
        ImmersionBar.with(this).destroy()
    }
}
