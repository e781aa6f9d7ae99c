/*
 * Splash screen that gates app startup on the agreement dialog, shows the splash ad and then opens
 * MainActivity. On a first launch, accepting the non-cancelable dialog stores a flag, runs
 * initUMConfig and sets animStart. Declining finishes the activity. On later launches initUMConfig
 * runs at once. initUMConfig first shows the ad, and the ad controller's callback calls
 * goToMainActivity. While animStart is set, that call plays a GIF and reveals a start button.
 * Pressing the button clears animStart and calls goToMainActivity again to launch the main screen.
 * The oneClick flag keeps that launch to a single run.
 */
package com.valrobex.scanner.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.cx.ad.AdManageController
import com.cx.ad.manager.KWaiAdManage
import com.cx.ad.manager.TTAdManage
import com.cx.ad.util.AdUtil
import com.cx.user.dialog.AgreementDialog
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valrobex.base.BaseApplication
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.uc.crashsdk.export.CrashApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import com.umeng.umcrash.UMCrashCallback
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * APP启动界面
 */
class StartPageActivity : AppCompatActivity() {

    //持有第三方SDK的
    private var adMaControl:AdManageController?=null
    private lateinit var adContainer: ViewGroup
    private var gifFromPath:GifDrawable?=null
    /**
     * Set only when the agreement dialog is accepted, and cleared by the start button. While true,
     * back presses are ignored and goToMainActivity plays the animation instead of navigating.
     */
    private var animStart=false

    //第一次启动App的键
    private var firstOpenAppKey="firstOpenAppKey"
    //点击一次的的标志。
    private var oneClick=true


    override fun onCreate(savedInstanceState: Bundle?) {
        initTopTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_page)

        zwjsImage=findViewById(R.id.app_zwjs_img)
        adContainer=findViewById(R.id.ad_container)

        if (CustomFileUtil.isFirstInto(firstOpenAppKey,123)){
            val dialog= AgreementDialog(this).apply {
                setCancelable(false)
                setOnPositiveClick { it?.dismiss()
                    // The acceptance is stored under the same key that isFirstInto was asked
                    // about.
                    SPUtil.getInstance().putBoolean(firstOpenAppKey,true)

                    initUMConfig()
                    // By this point initUMConfig has already started the ad. When the ad's
                    // callback later reaches goToMainActivity, it takes the animation branch.
                    animStart=true
                }
                setOnNegativeClick {it?.dismiss()
                    finish()
                }
            }
            dialog.show()

        }
        else{
            initUMConfig()
        }
        // Requested on every launch, whether or not the agreement dialog is showing.
        AdUtil.askADConfig()

    }




    /**
     * 沉浸式主题
     */
    private fun initTopTheme(barHide: BarHide = BarHide.FLAG_HIDE_BAR){
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.transparent)  //完全透明
                .statusBarDarkFont(false)//状态栏浅色文字。
                .navigationBarColor(R.color.white)
                .hideBar(barHide)
                .init()
    }
    private lateinit var zwjsImage:GifImageView

    /**
     * 播放gif动画，显示进入按钮
     */
    private fun playAnimThenIntoApp()
    {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
            // The drawable is kept in a field so the start button can stop it and onDestroy can
            // recycle it.
            gifFromPath=GifDrawable(resources, R.drawable.dis_maker)
            zwjsImage.setImageDrawable(gifFromPath)
        val startBtn: View =findViewById(R.id.start_use_btn)
        // animStart is cleared before goToMainActivity is called, so that call launches
        // MainActivity instead of replaying the animation.
        startBtn.setOnClickListener {
            //停止动画
            gifFromPath?.stop()
            animStart=false
            //切换内页
            goToMainActivity()
        }
        startBtn.visibility=View.VISIBLE


    }

    /**
     * 需要在隐私政策之后被调用。
     */
    private fun initUMConfig(){
        // The ad is started before the debug check, so it also shows in debuggable builds. Only
        // the analytics setup below is skipped there.
        showAd()
        if (isApkInDebug(this)) {
            LogUtils.showLog("当前是debug模式")
            return
        }
        UMConfigure.setLogEnabled(false)
        var channel:String?= null
        try {
            // Reads the CHANNEL meta-data entry and falls back to "um" if the entry is absent. If
            // the package lookup throws, channel stays null and null is passed on.
            channel = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA)
                    .metaData.getString("CHANNEL","um")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        UMConfigure.init(
                BaseApplication.getContext(),
                //友盟绑定的appKey
                "YOUR_UMENG_APP_KEY",
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                null)

        UMConfigure.setProcessEvent(true)

        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        //是否捕获系统内的异常代码
        val builder = Bundle()
        builder.putBoolean("mCallNativeDefaultHandler", true)
        // 设置捕获系统异常。
        CrashApi.getInstance().updateCustomInfo(builder)
        UMCrash.registerUMCrashCallback(object : UMCrashCallback {
            // 返回结果会添加到异常crash info中
            override fun onCallback(): String? {
                return "捕获到异常"
            }
        })
    }


    /**
     * 显示开屏广告
     */
    private fun showAd(){
        //初始化广告控制器
        KWaiAdManage.initKSSDK(BaseApplication.getContext())
        TTAdManage.initSDK(BaseApplication.getContext())
        AdManageController.initAdSwitch()
        // The controller is created only once. Its callback is the route from the ad to
        // goToMainActivity.
        if (adMaControl==null){
            adMaControl = AdManageController(this,"start_page") {
                goToMainActivity()
                }
            }
        adMaControl?.setContainer(adContainer)
        adMaControl?.showAd()
    }




    /**
     * 如果当前为debug模式，返回true
     */
    private fun isApkInDebug(context: Context): Boolean {
        return try {
            val info = context.applicationInfo
            // The infix and binds tighter than !=, so the flag bit is masked before the
            // comparison. For example, flags 0x3 masked with 0x2 gives 0x2, which is not 0, so the
            // result is true.
            info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            false
        }
    }

    //编写一个准备进入内页的入口。
    private fun goToMainActivity(){
        // The lock is the activity itself; the oneClick check below stops a second launch.
        synchronized(this) {
            // This branch returns without touching oneClick, so the later button press can still
            // navigate.
            if (animStart){
                //如果没结束则播放动画
                playAnimThenIntoApp()
                return
            }
            //点击多次
            if (!oneClick){
                return
            }
            LogUtils.showLogAd("----进入首页----$oneClick")
            // The flag is cleared before startActivity, so a second caller, such as the ad
            // callback after the button, returns at the check above.
            oneClick = false
            val intent = Intent(this@StartPageActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            // Finishing removes the splash screen from the back stack.
            finish()
        }
    }


    /**
     * 播放动画期间返回失效。
     */
    override fun onBackPressed() {
        if (animStart) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // gifFromPath is null when the animation never played. Otherwise the GIF is recycled once,
        // and only if it has not been recycled already.
        gifFromPath?.run {
            if (!this.isRecycled) {
                this.recycle()
                LogUtils.showLog("回收动画资源")
            }
        }
    }

}
