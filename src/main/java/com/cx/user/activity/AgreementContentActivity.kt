/*
 * Shows either the service agreement or the privacy policy, chosen by an enum name in the
 * launching intent. Callers build that intent with getIntent, which stores the type's name under a
 * private key. onCreate reads the name back, sets the title and fills the content view from a
 * string resource formatted with the app label and fixed values.
 */
package com.cx.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cx.user.R
import com.cx.user.data.AgreementType
import com.cx.user.databinding.ActivityAgreementContentBaseBinding
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.util.LogUtils

class AgreementContentActivity : StatusBarActivity() {
    private lateinit var binder: ActivityAgreementContentBaseBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        binder =  ActivityAgreementContentBaseBinding.inflate(layoutInflater)
        setContentView(binder.root)
        // A missing extra falls back to FuWu, while an extra that names no AgreementType constant
        // makes enumValueOf throw.
        val type = intent.getStringExtra(TYPE_KEY)?.let { enumValueOf<AgreementType>(it) } ?: AgreementType.FuWu
        when (type) {
            AgreementType.FuWu -> {
                binder.titleText.text = "服务协议"
                fuWu()
            }
            AgreementType.YinSi -> {
                binder.titleText.text = "隐私政策"
                yinSi()
            }
        }

        binder.goBack.setOnClickListener {
            finish()
        }
    }

    private fun fuWu(){
        // The resource is a format string whose first argument is the app label and whose second
        // is the fixed organization name.
        binder.agreementContent.text = getString(R.string.userAgreement,packageManager.getApplicationLabel(applicationInfo),companyName)
    }

    private fun yinSi(){
        // Same arguments as fuWu plus a third one, the contact address, for the privacy resource.
        binder.agreementContent.text = getString(R.string.privacyStatement,packageManager.getApplicationLabel(applicationInfo),companyName,"contact@mail.example")
        LogUtils.v(binder.agreementContent.text.toString())
    }

    companion object{
        private const val TYPE_KEY = "agreement_flag"
        private const val companyName = "Example Org"

        fun getIntent(context: Context?, type: AgreementType): Intent {
            return Intent(context,AgreementContentActivity::class.java)
                .apply {
                    // Stores the constant's name so that enumValueOf in onCreate can map it back.
                    putExtra(TYPE_KEY,type.name)
                }

        }
    }
}
