/*
 * Shows a VIP purchase screen where the user picks one of three plans and either WeChat or Alipay.
 * The click handlers store the choice in currentCombo and currentPayType, and changeUi then
 * redraws the selection and the pay button label. payMoney checks the login, builds a PayBean and
 * hands it to payByWxOrAli, which loads a payment URL and sets isPay. The next onResume clears
 * isPay and asks registerLogin whether VIP is now open. A runnable on CameraThreadPool runs from
 * onResume until onPause; on each run it slides the createUserTv text out and slides a newly
 * generated line in.
 */
package com.cx.user.ui.vip

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.user.R
import com.cx.user.data.LoggedInUser
import com.cx.user.data.PayBean
import com.cx.user.data.VipDataProvider
import com.cx.user.databinding.ActivityVipNewBinding
import com.cx.user.dialog.DetainmentVipDialog
import com.cx.user.ui.adapt.UserEvaluateAdapter
import com.cx.user.ui.adapt.VipPowerShowAdapter2
import com.cx.user.ui.login.LoginActivity
import com.cx.user.util.RegisterLogin
import com.just.agentweb.AgentWeb
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.constant.clickStatistics
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.camera.CameraThreadPool
import kotlin.random.Random

class OpenVipActivity : StatusBarActivity() {
    private var currentCombo: Combo = Combo.Perpetual
    private var currentPayType: PayType = PayType.Ali
    private val registerLogin: RegisterLogin by lazy { RegisterLogin(this) }
    private val detainmentVipDialog: DetainmentVipDialog by lazy { DetainmentVipDialog(this) }
    private val context by lazy { this }
    /**
     * Read from the CHANNEL meta-data entry, falling back to "um"; payByWxOrAli folds it into the
     * trade number.
     */
    private val channel by lazy {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData
                .getString("CHANNEL", "um")
    }
    private var agentWeb: AgentWeb? = null
    private var currentInfo: LoggedInUser? = null
    /**
     * Set when a payment is launched, either in the web view or through PlayActivity. onResume
     * uses it to run the VIP check once, on the first resume after the user comes back.
     */
    private var isPay = false
    /**
     * True only when the launching intent passes LOW_VIP_CLOSE_PAY. In that case the screen
     * finishes itself as soon as the logged-in user has vip > 0.
     */
    private var listenerVip = false

    private var loadingDialog: LoadingDialog? = null
    //渐隐动画
    private var mFadeOutObjectAnimator: ObjectAnimator? = null
    //渐现动画
    private var mFadeInObjectAnimator: ObjectAnimator? = null

    lateinit var binding: ActivityVipNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the base activity's status bar setup can use it.
        setBlack(true)
        super.onCreate(savedInstanceState)
        binding = ActivityVipNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        clickStatistics("12000_pay")
        // The two benefit and review lists are filled after a 500 delay on the shared application
        // handler, not inline in onCreate.
        BaseApplication.getHandler().postDelayed({
            binding.apply {
                vipUseRv.run {
                    val manager = LinearLayoutManager(context)
                    manager.orientation = RecyclerView.VERTICAL
                    val powerAdapter = VipPowerShowAdapter2(context, VipDataProvider.data2)
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    manager.isSmoothScrollbarEnabled = true
                    layoutManager = manager
                    adapter = powerAdapter
                }

                userPlRv.run {
                    val manager = LinearLayoutManager(context)
                    manager.orientation = RecyclerView.VERTICAL
                    val evaluateAdapter = UserEvaluateAdapter(context, VipDataProvider.data3)
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    manager.isSmoothScrollbarEnabled = true
                    layoutManager = manager
                    adapter = evaluateAdapter
                }
            }
        }, 500)

        // Marks the three original-price labels as struck through. Assigning flags this way
        // replaces whatever paint flags the views had before.
        binding.primaryPrice68.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        binding.primaryPrice60.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        binding.primaryPrice18.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG


        binding.vipMonthLayout.setOnClickListener {//月
            currentCombo = Combo.Month
            changeUi(1)
        }
        binding.vipYearLayout.setOnClickListener {//年
            currentCombo = Combo.Year
            changeUi(2)
        }
        binding.vipPerpetualLayout.setOnClickListener {//永久
            currentCombo = Combo.Perpetual
            changeUi(3)
        }

        binding.wxPayFrame.setOnClickListener {//微信
            currentPayType = PayType.Wx
            changeUi(4)
        }
        binding.zfbPayFrame.setOnClickListener {//阿里
            currentPayType = PayType.Ali
            changeUi(5)
        }

        binding.vipBackIv.setOnClickListener {//关闭
            // While the dialog reports firstShow, closing is intercepted to show it. After that,
            // the close button just finishes. onBackPressed follows the same rule.
            if (detainmentVipDialog.firstShow) {
                detainmentVipDialog.show()
            } else {
                finish()
            }
        }

        binding.payTv.setOnClickListener {
            payMoney()
        }

        // A choice in the dialog always forces the Perpetual plan, whatever was selected before,
        // and starts payment at once with the pay type it returns.
        detainmentVipDialog.setOnClickListener { index: PayType ->
            currentPayType = index
            currentCombo = Combo.Perpetual
            payMoney()
        }
        listenerVip = intent.getBooleanExtra("LOW_VIP_CLOSE_PAY", false)
        if (listenerVip) {
            LoggedInUser.liveData.observe(this, { t: LoggedInUser? ->
                if (t != null) {
                    if (t.vip > 0) finish()
                }
            })
        }
        createData(binding.createUserTv)
    }

    /**
     * Indexes 1–3 highlight the month, year or perpetual plan; 4 and 5 switch the WeChat/Alipay
     * radio images. Any index rewrites the pay button from the current state. For example, Wx with
     * Year gives "微信支付\t￥60", because price.toInt() truncates 60.0f to 60.
     */
    private fun changeUi(index: Int) {
        when (index) {
            1 -> {
                binding.vipMonthLayout.setBackgroundResource(R.drawable.vip_choice_bg)
                binding.vipYearLayout.setBackgroundResource(R.drawable.vip_no_choice_bg)
                binding.vipPerpetualLayout.setBackgroundResource(R.drawable.vip_no_choice_bg)
                binding.monthIv.setImageResource(R.mipmap.vip_price_ok)
                binding.perpetualIv.setImageResource(R.mipmap.vip_price_no)
                binding.yearIv.setImageResource(R.mipmap.vip_price_no)
            }
            2 -> {
                binding.vipYearLayout.setBackgroundResource(R.drawable.vip_choice_bg)
                binding.vipMonthLayout.setBackgroundResource(R.drawable.vip_no_choice_bg)
                binding.vipPerpetualLayout.setBackgroundResource(R.drawable.vip_no_choice_bg)
                binding.yearIv.setImageResource(R.mipmap.vip_price_ok)
                binding.monthIv.setImageResource(R.mipmap.vip_price_no)
                binding.perpetualIv.setImageResource(R.mipmap.vip_price_no)
            }
            3 -> {
                binding.vipPerpetualLayout.setBackgroundResource(R.drawable.vip_choice_bg)
                binding.vipMonthLayout.setBackgroundResource(R.drawable.vip_no_choice_bg)
                binding.vipYearLayout.setBackgroundResource(R.drawable.vip_no_choice_bg)
                binding.perpetualIv.setImageResource(R.mipmap.vip_price_ok)
                binding.monthIv.setImageResource(R.mipmap.vip_price_no)
                binding.yearIv.setImageResource(R.mipmap.vip_price_no)
            }
            4 -> {
                binding.wxPayImg.setImageResource(R.mipmap.vip_power)
                binding.zfbPayImg.setImageResource(R.drawable.radio_no_check)
            }
            5 -> {
                binding.zfbPayImg.setImageResource(R.mipmap.vip_power)
                binding.wxPayImg.setImageResource(R.drawable.radio_no_check)
            }
            else -> {
            }
        }
        binding.payTv.text =
            "${if (currentPayType == PayType.Wx) "微信支付\t" else "支付宝支付\t"}￥${currentCombo.price.toInt()}"
    }

    /**
     * Reads the login state at click time. With no user it opens LoginActivity, shows a toast and
     * stops, so nothing is paid. The user stored here is the one callback later checks.
     */
    private fun payMoney() {
        currentInfo = LoggedInUser.liveData.value
        if (currentInfo == null) {
            clickStatistics("12001_pay_to_login")
            startActivity(Intent(context, LoginActivity::class.java))
            RxToast.showToast("请先登录")
            return
        } else {
            LogUtils.showLog("充值id=${currentInfo?.id}")
        }
        currentInfo?.let {
            val payBean =
                PayBean(it.id.toString(), currentCombo.trade, currentCombo.price, currentCombo.subject)
            payByWxOrAli(context, currentPayType, payBean)
        }
    }

    /**
     * 微信或支付宝支付
     */
    private fun payByWxOrAli(context: Context, type: PayType, bean: PayBean) {
        // The AgentWeb views are parented to this layout, which the shown code never adds to the
        // screen's view tree.
        val layout = LinearLayout(context)

        lateinit var payUrl: String
        clickStatistics("12002_pay_launch_pay")
        // Normalises the channel for the trade number. "_360" loses its prefix and becomes "SLL",
        // and "um" becomes "UM". The final string is upper-cased with the configuration locale.
        var c = channel.removePrefix("_")
        c = if (c == "360") {
            "SLL"
        } else {
            c
        }
        c = c.uppercase(resources.configuration.locale)
        //交易号
        val trade = "${bean.grade}_${bean.userId}_${c}_${type.type}_${
                Random.nextInt(10000, 99999)
        }"
        //应用名，用于商品描述
        val subject = applicationInfo.loadLabel(packageManager)
        // Apart from the endpoint, both branches build the same query string. Its values are
        // joined without URL encoding, so any spaces in subject and body go into the URL as they
        // are.
        when (type) {
            PayType.Ali -> {//支付宝
                payUrl = PAY_ALI_URL +
                        "?trade=${trade}" +//交易号
                        "&subject=${subject} ${bean.subject}" +
                        "&price=${bean.price}" +
                        "&body=${subject} ${bean.subject}"
                LogUtils.v(payUrl)
                try
                {
                    // From API 24 on, a lookup of the Alipay package throws NameNotFoundException
                    // if the app is not installed, and control jumps to the PlayActivity fallback.
                    // Below API 24 the check is skipped and the web view is always used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // 新版判断
                        packageManager.getApplicationInfo("com.eg.android.AlipayGphone",
                            PackageManager.MATCH_UNINSTALLED_PACKAGES)
                    }
                    // isPay is set before the page loads, so returning to this screen triggers the
                    // VIP check even when the user backs out without paying.
                    isPay = true
                    agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(layout, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator()
                        .createAgentWeb()
                        .ready()
                        .go(payUrl)
                    loadingDialog = LoadingDialog(this).apply {
                        show()
                    }
                }catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    // Runs when the package lookup fails. PlayActivity is started with
                    // REQUEST_CODE so that onActivityResult can set isPay once the user returns.
                    startActivityForResult(PlayActivity.getIntent(context, payUrl), REQUEST_CODE)
                }
            }
            PayType.Wx -> {
                payUrl = PAY_WX_URL +
                        "?trade=${trade}" +//交易号
                        "&subject=${subject} ${bean.subject}" +
                        "&price=${bean.price}" +
                        "&body=${subject} ${bean.subject}"
                LogUtils.v(payUrl)
                //微信支付
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // 新版判断
                        // Same installed-app check as the Alipay branch, but here the catch takes
                        // any Exception, so a failure while building AgentWeb also falls back to
                        // PlayActivity.
                        packageManager.getApplicationInfo("com.tencent.mm",
                            PackageManager.MATCH_UNINSTALLED_PACKAGES)
                    }
                    isPay = true
                    agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(layout, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator()
                        .createAgentWeb()
                        .ready()
                        .go(payUrl)
                    loadingDialog = LoadingDialog(this).apply {
                        show()
                    }
                } catch (e: Exception) {
                    LogUtils.v("支付异常 状态：${e.message}")
                    startActivityForResult(PlayActivity.getIntent(context, payUrl), REQUEST_CODE)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The loading dialog shown at payment launch is dismissed here when the payment app or
        // PlayActivity takes the foreground.
        loadingDialog?.dismiss()
        playAnim = false
        CameraThreadPool.cancel(runnable)

    }

    override fun onResume() {
        super.onResume()
        // isPay is cleared before callback runs, so each launched payment leads to only one VIP
        // check, even across repeated resumes.
        if (isPay) {
            isPay = false
            callback()
        }
        // The flag is set before the runnable is submitted. Otherwise its first run could see
        // false left over from onPause and cancel itself.
        playAnim = true
        CameraThreadPool.execute(runnable)
    }

    override fun onBackPressed() {
        if (detainmentVipDialog.firstShow) {
            detainmentVipDialog.show()
        } else {
            detainmentVipDialog.dismiss()
            super.onBackPressed()
        }
    }

    /**
     * Does nothing if payMoney never stored a user. Otherwise it asks registerLogin to check that
     * user's id, with one callback for an opened VIP and one for a failed check.
     */
    private fun callback() {
        currentInfo?.let {
            registerLogin.checkVipIsOpen(it.id.toString(), VipOpenedCallback(it, this), VipCheckFailedCallback)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are ignored. Any return from PlayActivity counts as a finished
        // payment attempt, and the check runs on the next resume.
        if (requestCode == REQUEST_CODE) {
            isPay = true
        }
    }

    companion object {
        /**
         * These getters re-read the scanner.server.pay system property on every access, so a value
         * set at runtime applies to the next payment.
         */
        private val PAY_ALI_URL: String get() = System.getProperty("scanner.server.pay", "https://www.pay-host.example") + "/pay/aliv2/wappay/pay.php"
        private val PAY_WX_URL: String get() = System.getProperty("scanner.server.pay", "https://www.pay-host.example") + "/pay/wxh5/dafa.php"
        private const val WX = "WX"
        private const val ALI = "ALI"
        private const val REQUEST_CODE = 999
    }

    /**
     * type is the code placed in the trade number, for example "ALI" in "..._UM_ALI_12345".
     */
    enum class PayType(val type: String) {
        Ali(ALI), Wx(WX)
    }

    /**
     * price drives both the pay button label and the PayBean. trade and subject go into the
     * PayBean, and subject also goes into the URL's subject and body.
     */
    enum class Combo(val price: Float, val trade: String, val subject: String) {
        Month(18.0f, "VIP1", "一个月"),
        Year(60.0f, "VIP12", "年卡"),
        Perpetual(68.0f, "VIP13", "永久")
    }

    /**
     * Moves the text from 0 up to -50 over 500. The listener sets alpha to 1 + value/50, so the
     * text fades from 1 to 0.
     */
    fun startOutAnim(textView: TextView) {
        mFadeOutObjectAnimator =
            ObjectAnimator.ofFloat(textView, "translationY", 0.0f, -50.0f)
        mFadeOutObjectAnimator?.duration = 500
        mFadeOutObjectAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            textView.alpha = 1f + value / 50f
            // 1 - value/50 reaches 2 only at value -50, the last frame, and only then does the
            // slide-in begin. At the midpoint, -25 gives 1.5, so nothing happens yet.
            if (1f - (value / 50f) >= 2) {
                startInAnim(textView)
            }
        }
        mFadeOutObjectAnimator?.start()
    }

    var playAnim = true
    /**
     * Runs on CameraThreadPool, so the animation itself is posted to the UI thread. After a run
     * that plays, it submits itself again with 6000 and keeps looping until playAnim is false.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            if (!playAnim) {
                CameraThreadPool.cancel(this)
                return
            }
            runOnUiThread { startOutAnim(binding.createUserTv) }
            CameraThreadPool.execute(this, 6000)
        }
    }

    /**
     * Loads new text first, then slides it from 50 down to 0 after a 100 delay. Alpha is (50 -
     * value)/50, which runs from 0 at the start to 1 at the end; at value 25 it is 0.5.
     */
    private fun startInAnim(textView: TextView) {
        mFadeInObjectAnimator =
            ObjectAnimator.ofFloat(textView, "translationY", 50.0f, 0.0f)
        createData(textView)
        mFadeInObjectAnimator?.duration = 500
        mFadeInObjectAnimator?.startDelay = 100
        mFadeInObjectAnimator?.addUpdateListener{
            val value = it.animatedValue as Float
            textView.alpha = (50-value) / 50f
            if (textView.alpha <= 0f) {
                textView.alpha = 0f
            }
        }
        mFadeInObjectAnimator?.start()
    }

    private fun createData(textView: TextView) {
        val value = StringBuilder()
        // Builds a 12-character number whose first digit is always 1. Each of the other eleven is
        // nextInt(9) + 1, so it falls in 1–9 and is never 0.
        for (y in 0..11) {
            if (y == 0) {
                value.append((1).toString())
            } else {
                val x = Random.nextInt(9)
                value.append((x + 1).toString())
            }
        }
        // nextInt(3) yields only 0, 1 or 2, so one of the three labels is always picked and the
        // else branch is never taken.
        val time = when (Random.nextInt(3)) {
            2 -> {
               "永久"
            }
            1 -> {
                "一年"
            }
            0->{
                "一个月"
            }
            else -> ""
        }
        // The result has the form digits|label, for example "1xxxxxxxxxxx|购买会员有效期：永久".
        textView.text = "$value|购买会员有效期：$time"
    }
}
