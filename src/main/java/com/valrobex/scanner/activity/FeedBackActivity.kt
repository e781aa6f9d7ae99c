/*
 * Collects feedback text and at least one contact, email or qq, checks them, and posts them
 * together with the app version and package name through RegisterLogin.sendPostSecret while a
 * loading dialog is shown. A counter under the text box shows the current length against
 * MAX_LENGTH as the user types. The activity closes only when the reply parses as JSON whose ret
 * field is 200. Any other reply, and the error callback, leave the form as it was for another try.
 */
package com.valrobex.scanner.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.cx.user.util.LoginConstant
import com.cx.user.util.RegisterLogin
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.toast
import com.valrobex.scanner.databinding.ActivityFeedBackBinding
import org.json.JSONObject

/**
 * 意见反馈：填写反馈内容和联系方式(邮箱、QQ)，提交到账号服务器
 */
class FeedBackActivity : StatusBarActivity() {
    private lateinit var binding: ActivityFeedBackBinding
    /**
     * Created on first use, which is the first submit that passes every check.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        binding = ActivityFeedBackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.barBack.setOnClickListener {
            finish()
        }

        binding.textNumTip.text = "0/$MAX_LENGTH"
        binding.body.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Counts raw characters, including the leading and trailing spaces that submit
                // trims off before its own length check.
                binding.textNumTip.text = "${s?.length ?: 0}/$MAX_LENGTH"
            }
        })

        binding.btn.setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        val content = binding.body.text.toString().trim()
        val email = binding.email.text.toString().trim()
        val qq = binding.qq.text.toString().trim()
        // Checks run in order (empty, too long, no contact) and stop at the first one that fails;
        // one of email or qq is enough.
        if (content.isEmpty()) {
            toast("请填写反馈内容")
            return
        }
        if (content.length > MAX_LENGTH) {
            toast("反馈内容不能超过${MAX_LENGTH}字")
            return
        }
        if (email.isEmpty() && qq.isEmpty()) {
            toast("请留下邮箱或QQ，方便我们联系您")
            return
        }
        // Both callbacks below dismiss this dialog, so it stays up only while the request is in
        // flight.
        loadingDialog.show()
        RegisterLogin(this).sendPostSecret(
            "https://api.example/location/user/feedback", mapOf(
                "content" to content,
                "email" to email,
                "qq" to qq,
                "user_version" to LoginConstant.versionName,
                "user_package" to packageName
            ), {
                loadingDialog.dismiss()
                // runCatching turns a reply that is not JSON into null, and optInt gives 0 when
                // ret is missing, so both count as a failure rather than throwing.
                if (runCatching { JSONObject(it).optInt("ret") }.getOrNull() == 200) {
                    toast("提交成功，感谢您的反馈")
                    finish()
                } else {
                    toast("提交失败，请稍后重试")
                }
            }, {
                loadingDialog.dismiss()
                toast("提交失败，请稍后重试")
            })
    }

    companion object {
        private const val MAX_LENGTH = 200
    }
}
