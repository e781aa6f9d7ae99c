/*
 * Inflates the conversion-record layout through view binding and makes its root the content view,
 * keeping the binding in a nullable field.
 */
package com.cx.tool.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cx.tool.databinding.ActivityConversionRecordBinding

class ConversionRecordActivity : AppCompatActivity() {

    private var mBinder : ActivityConversionRecordBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinder = ActivityConversionRecordBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }
}
