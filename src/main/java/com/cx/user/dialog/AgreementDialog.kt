/*
 * Shows a user-agreement dialog whose text embeds the app label and two tappable titles, each
 * opening AgreementContentActivity with a different AgreementType. The layout is inflated in init,
 * so callers can attach the yes and no handlers through the setters right after construction,
 * before onCreate builds the spanned text.
 */
package com.cx.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.cx.user.R
import com.cx.user.activity.AgreementContentActivity
import com.cx.user.data.AgreementType

/**
 * 用户协议
 *
 */


class AgreementDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val label =
            context.applicationInfo.loadLabel(context.packageManager)
        // Each title is its own SpannableString with a ClickableSpan over its full length, so the
        // whole bracketed title reacts to a tap.
        val ss = SpannableString("《用户服务协议》")
        val ss5 = SpannableString("《隐私政策》")
        val agreementContent = findViewById<TextView>(R.id.agreementContent)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    AgreementContentActivity.getIntent(
                        context,
                        AgreementType.FuWu
                    )
                )
            }
        }, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss5.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    AgreementContentActivity.getIntent(
                        context,
                        AgreementType.YinSi
                    )
                )
            }
        }, 0, ss5.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SpannableStringBuilder.append keeps the spans of ss and ss5, so only those two titles
        // are tappable inside the plain surrounding text.
        agreementContent.text = SpannableStringBuilder()
            .append("尊敬的用户欢迎使用“$label“\n在您使用前请仔细阅读")
            .append(ss)
            .append("和")
            .append(ss5)
            .append(",包括将严格遵守您同意的各项条款使用您的信息,以便为您提供更好的服务。\n点击“同意”意味着您以阅读并同意。")
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpans.
        agreementContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Runs before onCreate, which lets the setters find R.id.yes and R.id.no straight after
     * construction.
     */
    init {
        setContentView(R.layout.dialog_agreement)
    }

    /**
     * The handler receives this dialog so it can dismiss it; a second call replaces the earlier
     * listener.
     */
    fun setOnPositiveClick(unit: (Dialog) -> Unit) {
        findViewById<View>(R.id.yes).setOnClickListener {
            unit(this)
        }
    }
    fun setOnNegativeClick(unit: (Dialog) -> Unit) {
        findViewById<View>(R.id.no).setOnClickListener {
            unit(this)
        }
    }
}
