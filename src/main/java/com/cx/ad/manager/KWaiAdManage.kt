/*
 * Wraps KsAdSDK to show splash and native feed ads inside a caller's ViewGroup. initKSSDK
 * configures the SDK from the application context. Each show method then builds a KsScene from an
 * id in AdConstants, asks the SDK's load manager for ads and, on success, places the returned view
 * in the container. Load or display failures go through reRequestWay, which hands this manager to
 * the caller's reRequestAction or, if there is none, ends the flow through finishAction.
 */
package com.cx.ad.manager

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.cx.ad.adInterface.AbstractAd
import com.cx.ad.adInterface.INativeAd
import com.cx.ad.adInterface.ISplashAd
import com.cx.ad.util.AdConstants
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.kwad.sdk.api.SdkConfig
import com.valrobex.base.BaseApplication
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SettingUtils

class KWaiAdManage(activity: Activity) : AbstractAd(activity), ISplashAd, INativeAd {
    /**
     * The splash and feed views are built with this application context, not with the activity.
     */
    private val mContext: Context = BaseApplication.getContext()
    /**
     * Public so that ReRequestWayToast can use it as the toast's context.
     */
    var activity: Activity = activity

    companion object {
        /**
         * The init callbacks only log, so an init failure reaches no caller, and the show methods
         * still go on to request ads.
         */
        fun initKSSDK(appContext: Context) {
            //获取appName
            val appName: String = SettingUtils.getAppName(appContext)
            //appId为快手开发者后台为应用分配的唯一id
            val appId: String = AdConstants.kWaiAppKey
            LogUtils.showLogAd("appName=" + appName + "，appId=" + appId)
            KsAdSDK.init(
                appContext, SdkConfig.Builder()
                    .appId(appId)
                    .appName(appName)
                    .showNotification(true)
                    .debug(true)
                    .setInitCallback(object : KsInitCallback {
                        override fun onSuccess() {
                            LogUtils.showLogAd("KWaiAdManage init success")
                        }

                        override fun onFail(code: Int, msg: String) {
                            LogUtils.showLogAd("init fail code:$code--msg:$msg")
                        }
                    })
                    .build()
            )
        }
    }
    /**
     * The splash flow ends through finishAction when the ad finishes or is skipped, and through
     * reRequestWay when loading errors, the loaded ad is null, or showing fails.
     */
    override fun showSplashAd(container: ViewGroup, finishAction :()->Unit, reRequestAction: ((AbstractAd) -> Unit)?) {
        // toLong throws NumberFormatException if the configured id isn't numeric, before any
        // request is made.
        val position: Long = AdConstants.kWaiKaiPing.toLong()
        val scene = KsScene.Builder(position)
        .needShowMiniWindow(false) // 是否需要展示小窗
            .build()
        LogUtils.showLogAd("showSplashAd  KWaiAdManage ->$position")
        val loadManager = KsAdSDK.getLoadManager()!!
        loadManager.loadSplashScreenAd(scene, object : KsLoadManager.SplashScreenAdListener {
            override fun onError(code: Int, msg: String) {
                showTips("开屏广告请求失败$code$msg")
                reRequestWay( finishAction,reRequestAction)
            }

            // This only logs the fill count; the splash view is built only in
            // onSplashScreenAdLoad.
            override fun onRequestResult(adNumber: Int) {//广告填充
                showTips("开屏广告广告填充$adNumber")
            }

            //开屏广告缓存
            override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
                showTips("开始数据返回成功")
                // A null ad is treated like a load error, so the fallback or finishAction still runs.
                splashScreenAd ?: return reRequestWay(finishAction, reRequestAction)
                //设置广告交互监听
                addView( splashScreenAd,container,finishAction,reRequestAction)
            }
        })
    }

    /**
     * Builds the SDK's splash view with listeners that route its end states, then makes that view
     * the container's only child.
     */
    private fun addView(
        splashScreenAd: KsSplashScreenAd,
        root: ViewGroup,
        finishAction :()->Unit,
        reRequestAction: ((AbstractAd) -> Unit)?
    ) {
        val splashView = splashScreenAd.getView(
            mContext,
            object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                override fun onAdClicked() {
                    showTips("开屏广告点击")
                }

                // A display failure after a successful load still reaches the fallback, so the
                // caller can switch source or move on.
                override fun onAdShowError(code: Int, extra: String) {
                    showTips("开屏广告显示错误 $code extra $extra")
                    reRequestWay(finishAction,reRequestAction)
                }

                override fun onAdShowEnd() {
                    showTips("开屏广告显示结束")


                    finishAction()
                }

                override fun onAdShowStart() {
                    showTips("开屏广告显示开始")
                }

                // Skipping counts as a normal end, so the caller's finishAction runs in either
                // case.
                override fun onSkippedAd() {
                    showTips("用户跳过开屏广告")


                    finishAction()
                }

                override fun onDownloadTipsDialogShow() {
                    showTips("开屏广告显示下载合规弹窗")
                }

                override fun onDownloadTipsDialogDismiss() {
                    showTips("开屏广告关闭下载合规弹窗")
                }

                override fun onDownloadTipsDialogCancel() {
                    showTips("开屏广告取消下载合规弹窗")
                }
            })
        // Clearing first keeps the splash view as the only child, even if the container already
        // held content.
        root.removeAllViews()
        // -1 is MATCH_PARENT, so the splash fills the container in both directions.
        splashView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        root.addView(splashView)
    }

    /**
     * A non-null reRequestAction takes priority and receives this manager; finishAction runs only
     * when there is no reRequestAction. For example, the native path passes a null finishAction,
     * so a failure with no reRequestAction does nothing.
     */
    fun reRequestWay(finishAction :(()->Unit)?=null,  reRequestAction: ((AbstractAd) -> Unit)?){
        if (reRequestAction!=null){
            reRequestAction.invoke(this)
        }else {
            finishAction?.invoke()
        }
    }


    fun showTips(msg: String) {
        LogUtils.showLogAd(msg)
    }

    /**
     * Requests a single feed ad for the slot id in AdConstants.kWaiSeniorKey and shows the first
     * view returned.
     */
    override fun showNativeAd(
        container: ViewGroup,
        adCount: Int,
        reRequestAction: ((AbstractAd) -> Unit)?
    ) {
        val position: Long = AdConstants.kWaiSeniorKey.toLong()
        val scene = KsScene.Builder(position)
            .adNum(1)
            .build()
        val loadManager = KsAdSDK.getLoadManager()
        // With no load manager the call returns quietly, without invoking reRequestAction.
        if (loadManager == null) {
            return
        }
        loadManager.loadFeedAd(scene, object : KsLoadManager.FeedAdListener {
            override fun onError(code: Int, msg: String) {
                LogUtils.showLogAd("广告数据请求失败$code$msg")
                // No finishAction is passed here, so the failure reaches the caller only through
                // reRequestAction.
                reRequestWay(null,reRequestAction)
            }

            override fun onFeedAdLoad(adList: MutableList<out KsFeedAd>?) {
                // A null or empty result returns without calling reRequestAction and leaves the
                // container as it was.
                if (adList.isNullOrEmpty()){
                    return
                }
                //只取第一条
                val ksFeedAd = adList[0]
                getNativeAdView(container, ksFeedAd,reRequestAction)
            }
        })
    }

    /**
     * Registers interaction logging before fetching the view, then attaches the view only if it
     * exists and has no parent.
     */
    private fun getNativeAdView(root: ViewGroup, ksFeedAd: KsFeedAd, reRequestAction: ((AbstractAd) -> Unit)?){
        // 设置广告曝光、点击回调
        ksFeedAd.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
            override fun onAdClicked() {
                LogUtils.showLogAd("⽩告点击回调")
            }

            override fun onAdShow() {
                LogUtils.showLogAd("⽩告曝光回调")
            }

            override fun onDislikeClicked() {
                LogUtils.showLogAd("⽩告不喜欢回调")
            }

            override fun onDownloadTipsDialogShow() {
                LogUtils.showLogAd("⽩告展示下载合规弹窗")
            }

            override fun onDownloadTipsDialogDismiss() {
                LogUtils.showLogAd("⽩告关闭下载合规弹窗")
            }
        })
        val adView = ksFeedAd.getFeedView(mContext)
        // Android throws if a view that already has a parent is added again, so such a view is
        // skipped; the container keeps its old content because clearing happens after this check.
        if (adView == null || adView.parent != null) {
            return
        }
        root.removeAllViews()
        root.addView(adView)
    }
}
