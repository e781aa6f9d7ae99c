/*
 * Shows a bottom-anchored VIP purchase dialog with a payment choice and a running countdown.
 * Tapping a payment frame records Ali or Wx in currentPayType and swaps the two radio images. The
 * buy button passes that type to the callback set through setOnClickListener, then dismisses. The
 * remaining time lives in dayTime: onCreate reads it from SPUtil under limeTimeKey,
 * descCountTimeRun lowers it on a CameraThreadPool thread, and dismiss writes it back, so the time
 * carries over between showings. The startJS flag is shared by the UI thread and that worker, and
 * dismiss clears it to end the loop.
 */
package com.cx.user.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cx.user.R
import com.cx.user.ui.vip.OpenVipActivity
import com.valrobex.base.constant.MConstant
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil
import com.valrobex.base.util.camera.CameraThreadPool
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class DetainmentVipDialog(val activity: FragmentActivity) : Dialog(activity, R.style
    .MyDialog) {
    private var onClick: ((OpenVipActivity.PayType) -> Unit)? =null
    private val limeTimeKey = "limeTimeKey"
    private var currentPayType = OpenVipActivity.PayType.Ali
    /**
     * True only for non-VIP users at construction, and set to false by the first show.
     */
    var firstShow = !MConstant.isVipUser
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detainment)

        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes?.gravity = Gravity.BOTTOM
        window?.setWindowAnimations(com.valrobex.base.R.style.DialogAnimation)

        // With UTC the millisecond count prints as a time of day, so 86,399,999 gives
        // 23:59:59:999.
        dateFormat = SimpleDateFormat("HH:mm:ss:SSS", Locale.CHINA)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val instance = SPUtil.getInstance()
        if (instance.exists(limeTimeKey)) {
            dayTime = instance.getLong(limeTimeKey)
            // A stored value of 1 or less counts as used up and is reset to a full day, 86,400,000
            // ms.
            if (dayTime <= 1) {
                dayTime = 24 * 60 * 60 * 1000.toLong()
                instance.putLong(limeTimeKey, dayTime)
            }
        } else {
            dayTime = 24 * 60 * 60 * 1000.toLong()
            instance.putLong(limeTimeKey, dayTime)
        }
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        limeTimeTv = findViewById<TextView>(R.id.lime_time_tv)!!

        findViewById<View>(R.id.close_dialog_iv).setOnClickListener { dismiss() }
        findViewById<View>(R.id.buy_btn).setOnClickListener {
            onClick?.invoke(currentPayType)
            dismiss()
        }
        val wxImg = findViewById<ImageView>(R.id.wx_pay_img)
        val zfbImg = findViewById<ImageView>(R.id.zfb_pay_img)
        findViewById<View>(R.id.zfb_pay_frame).setOnClickListener {
            currentPayType = OpenVipActivity.PayType.Ali
            zfbImg.setImageResource(R.mipmap.vip_power)
            wxImg.setImageResource(R.drawable.radio_no_check)

        }
        findViewById<View>(R.id.wx_pay_frame).setOnClickListener {
            currentPayType = OpenVipActivity.PayType.Wx
            wxImg.setImageResource(R.mipmap.vip_power)
            zfbImg.setImageResource(R.drawable.radio_no_check)
        }
        // Starts the countdown on first creation; startJS is already true then, so show does not
        // submit it a second time.
        CameraThreadPool.execute(descCountTimeRun)
    }

    fun setOnClickListener(onClick: (OpenVipActivity.PayType) -> Unit){
        this.onClick = onClick
    }
    override fun show() {
        super.show()
        firstShow = false
        // Setting startJS and resubmitting the runnable here restarts the countdown after a dismiss and re-show.
        if (!startJS) {
            startJS = true
            CameraThreadPool.execute(descCountTimeRun)
        }
    }

    override fun dismiss() {
        super.dismiss()
        startJS = false
        CameraThreadPool.cancel(descCountTimeRun)
        // Saves the remaining time so the next onCreate resumes from it.
        SPUtil.getInstance().putLong(limeTimeKey, dayTime)
    }

    internal lateinit var limeTimeTv: TextView
    internal var dayTime: Long = 0
    internal lateinit var dateFormat: SimpleDateFormat
    internal var startJS = true

    /**
     * 倒计时
     */
    private var descCountTimeRun: Runnable = object : Runnable {
        override fun run() {
            // Each pass takes one off dayTime and sleeps 1 ms, so the shown value falls by one
            // millisecond per pass.
            while (startJS) {
                try {
                    dayTime--
                    val hms = dateFormat.format(dayTime)
                    Thread.sleep(1)
                    // The label is set on the UI thread because this loop runs on a pool thread.
                    activity.runOnUiThread { limeTimeTv.text = hms }
                } catch (e: InterruptedException) {
                    LogUtils.e("倒计时中断")
                }

            }
        }
    }
}
