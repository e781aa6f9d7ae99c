/*
 * Loads ads from TTAdSdk and places them in a ViewGroup the caller supplies: a full-screen splash
 * ad and a single native express ad. Each step is logged and reported to MobclickAgent. Both show
 * methods get their TTAdNative from the companion's adManager, and the companion's initSDK is
 * where the SDK is initialized. Errors, timeouts and missing views go through reRequestWay. It
 * hands this instance to the caller's reRequestAction when there is one, and otherwise calls
 * finishAction. Native ads share the nativeTTAd field, so a new load destroys the previous ad
 * before it stores the next.
 */
package com.cx.ad.manager

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.cx.ad.adInterface.AbstractAd
import com.cx.ad.adInterface.INativeAd
import com.cx.ad.adInterface.ISplashAd
import com.cx.ad.util.AdConstants
import com.valrobex.base.util.LogUtils
import com.umeng.analytics.MobclickAgent

class TTAdManage(val activity: Activity) : AbstractAd(activity), ISplashAd, INativeAd {
    /**
     * Current native express ad. It is kept so the next successful native load can destroy it
     * before replacing it.
     */
    private var nativeTTAd: TTNativeExpressAd? = null

    /**
     * Requests one splash ad and, on load, puts its view into the container. finishAction runs
     * once the ad is skipped or its time runs out.
     */
    override fun showSplashAd(container: ViewGroup, finishAction: () -> Unit, reRequestAction: ((AbstractAd) -> Unit)?) {
        LogUtils.showLogAd("showSplashAd  TTAdManage -> " + AdConstants.kTouTiaoKaiPing)

        MobclickAgent.onEvent(activity, "spreadRequest_toutiao")
        // If this is null, the safe call below skips the request, so neither finishAction nor
        // reRequestAction ever runs.
        val ttan: TTAdNative? = TTAdManage.adManager.createAdNative(activity)
        val slot: AdSlot = AdSlot.Builder()
            .setCodeId(AdConstants.kTouTiaoKaiPing)
            .setSupportDeepLink(true)
            .setDownloadType(1)
            .setImageAcceptedSize(
                activity.resources.displayMetrics.widthPixels,
                activity.resources.displayMetrics.heightPixels
            )
            .build()



        ttan?.loadSplashAd(slot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                MobclickAgent.onEvent(activity, "spreadRequestError_toutiao")
                LogUtils.showLogAd("头条开屏code: $code message:$message")
                // An error and a timeout both take the same fallback as a missing ad or view.
                reRequestWay(finishAction, reRequestAction)
            }

            override fun onTimeout() {
                MobclickAgent.onEvent(activity, "spreadTimeOut_toutiao")
                reRequestWay(finishAction, reRequestAction)
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                MobclickAgent.onEvent(activity, "spreadRequestSuccess_toutiao")
                LogUtils.showLogAd("头条开屏广告请求成功")
                // A null ad or a null splash view takes the same fallback path as an error.
                if (ad == null) {
                    reRequestWay(finishAction, reRequestAction)
                    return
                }
                //获取SplashView
                val view = ad.splashView
                if (view != null) {
                    // Clears the container so the splash view is its only child.
                    container.removeAllViews()
                    //把SplashView 添加到ViewGroup中
                    container.addView(view)
                } else {
                    reRequestWay(finishAction, reRequestAction)
                    return
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        LogUtils.showLogAd("onAdClicked")
                    }

                    override fun onAdShow(view: View, type: Int) {
                        MobclickAgent.onEvent(activity, "spreadShow_toutiao")
                        LogUtils.showLogAd("onAdShow")
                    }

                    override fun onAdSkip() {
                        LogUtils.showLogAd("onAdSkip")
                        finishAction()
                    }

                    override fun onAdTimeOver() {
                        LogUtils.showLogAd("onAdTimeOver")
                        finishAction()
                    }
                })
            }
        }, AD_TIME_OUT)
    }

    /**
     * If reRequestAction is set, it gets this manager and finishAction is ignored. Otherwise
     * finishAction runs if it is non-null. With both null, nothing happens, which is what the
     * native path gets when the caller passes no reRequestAction.
     */
    fun reRequestWay(finishAction: (() -> Unit)? = null, reRequestAction: ((AbstractAd) -> Unit?)?) {
        if (reRequestAction != null) {
            reRequestAction(this)
        } else finishAction?.invoke()
    }


    override fun showNativeAd(container: ViewGroup, adCount: Int, reRequestAction: ((AbstractAd) -> Unit)?) {
        MobclickAgent.onEvent(activity, "nativeRequest_toutiao")

        // Gives the expected width in dp. Before layout the width is 0, so it falls back to screen
        // width minus 26: at 1080 px and density 3 that is 360 − 26 = 334. A laid-out container
        // 990 px wide at density 3 gives 330.
        val size = if (container.width == 0) {
            LogUtils.showLogAd("container.width == 0")
            ( container.resources.displayMetrics.widthPixels / container.resources.displayMetrics.density - 26).toFloat()
        } else (container.width / container.resources.displayMetrics.density)
        LogUtils.showLogAd("期望个性化模板广告view的size=$size")

        //创建TTAdNative对象,用于调用广告请求接口
        val ttan: TTAdNative? = TTAdManage.adManager.createAdNative(activity)
        val mSlot = AdSlot.Builder().setCodeId(AdConstants.kTouTiaoSeniorKey).setSupportDeepLink(true)
            .setDownloadType(1)
            .setAdCount(1) //请求广告数量
            .setExpressViewAcceptedSize(size, 0F) //期望view大小,单位dp

            .build()

        ttan?.loadNativeExpressAd(mSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                MobclickAgent.onEvent(activity, "nativeRequestError_toutiao")
                LogUtils.showLogAd("头条原生广告请求失败code:$code msg:$message")
                // Native ads pass no finishAction, so only reRequestAction can react to the error.
                reRequestWay(null, reRequestAction)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                MobclickAgent.onEvent(activity, "nativeRequestSuccess_toutiao")
                LogUtils.showLogAd("头条原生广告加载成功")
                // Releases the previously loaded native ad before the field is overwritten.
                nativeTTAd?.destroy()

                // Takes the first ad of the batch. A null list leaves the field null, so the safe
                // calls below do nothing.
                nativeTTAd = ads?.get(0)
                nativeTTAd?.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {

                    override fun onAdShow(view: View, type: Int) {
                        MobclickAgent.onEvent(activity, "nativeShow_toutiao")
                    }

                    // The view goes into the container only here, after rendering succeeds. A
                    // failed render leaves the container unchanged.
                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        //在渲染成功的回调时展示广告
                        container.removeAllViews()
                        container.addView(view)

                    }

                    override fun onAdClicked(view: View, type: Int) {
                    }

                    override fun onAdDismiss() {
                    }

                    override fun onRenderFail(view: View, msg: String?, code: Int) {

                    }
                })
                //设置dislike弹窗
                nativeTTAd?.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                    override fun onShow() {

                    }

                    override fun onSelected(position: Int, value: String?, p2: Boolean) {

                    }

                    override fun onCancel() {

                    }
                })

                // Starts rendering. The outcome arrives through onRenderSuccess or onRenderFail on
                // the listener set above.
                nativeTTAd?.render()

            }

        })

    }


    companion object {
        /**
         * Timeout value passed to loadSplashAd for the splash request.
         */
        private const val AD_TIME_OUT = 2000


        /**
         * Initializes TTAdSdk with the built config. The callback only logs success or failure,
         * and nothing is returned to the caller.
         */
        fun initSDK(context: Context) {
            TTAdSdk.init(
                context,
                TTAdManage.buildConfig(),
                object : TTAdSdk.InitCallback {
                    override fun success() {
                        LogUtils.showLogAd("TTAdManage success: ${TTAdSdk.isInitSuccess()}")
                    }

                    override fun fail(code: Int, msg: String) {
                        LogUtils.showLogAd("TTAdManage fail:  code = $code msg = $msg")
                    }
                })

            LogUtils.showLogAd("头条 初始化ID ： " + AdConstants.kTouTiaoAppKey + " " )
        }


        /**
         * Builds the SDK config with the app id from AdConstants and debug mode on. Direct
         * downloads are allowed for the network types given by the SDK codes 4 and 3.
         */
        private fun buildConfig(): TTAdConfig {
            return TTAdConfig.Builder()
                .appId(AdConstants.kTouTiaoAppKey)
                .useTextureView(false)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true)
                .directDownloadNetworkType(
                    4,
                    3
                ) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .needClearTaskReset()
                .build()
        }


        /**
         * Each read calls TTAdSdk.getAdManager() again, so no manager is cached here.
         */
        val adManager: TTAdManager
            get() = TTAdSdk.getAdManager()
    }
}
