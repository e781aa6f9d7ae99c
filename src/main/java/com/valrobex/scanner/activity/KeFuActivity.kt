/*
 * Shows a static support screen: a back button closes it and a text view is filled with a fixed
 * contact address.
 */
package com.valrobex.scanner.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.scanner.R

class KeFuActivity : StatusBarActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ke_fu)


        findViewById<View>(R.id.admin_goBack_ke).setOnClickListener {


            finish()
        }

        // The address is set in code, replacing whatever text the layout gives this view.
        val viewById = findViewById<TextView>(R.id.qq_email_tv)
        viewById.text = "service@support.example"
    }
}
