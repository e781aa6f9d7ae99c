/*
 * Shows splash and native ads for one screen, using a per-screen config read from shared
 * preferences as JSON under the pager key. Construction parses that config and subscribes the
 * activity to the shared adSwitch, so every registered container is hidden once ads are switched
 * off. Callers set the containers before calling showAd, because showAd records them in adViews
 * and both ad paths read them. The companion keeps the global switch, which is fed by VIP state
 * and by a stored no-ad expiry timestamp.
 */
package com.cx.ad

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.cx.ad.adInterface.INativeAd
import com.cx.ad.adInterface.ISplashAd
import com.cx.ad.bean.AdPager
import com.cx.ad.bean.AdType
import com.cx.ad.manager.AdOrigin
import com.cx.ad.manager.KWaiAdManage
import com.cx.ad.manager.TTAdManage
import com.cx.user.data.LoggedInUser
import com.google.gson.Gson
import com.valrobex.base.constant.MConstant
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil
import java.text.NumberFormat
import java.util.HashSet

class AdManageController(
    private val activity: FragmentActivity, //使用改类界面
    private val pager: String,              //当前界面Key
    private val gotoHome: (() -> Unit)? = null
) {
    private val kWaiAdManage: KWaiAdManage by lazy { KWaiAdManage(activity) }
    private val ttAdManage: TTAdManage by lazy { TTAdManage(activity) }
    private val adPager: AdPager?
    private var container: ViewGroup? = null
    private var bannerContainer: ViewGroup? = null
    /**
     * A set, so calling showAd twice does not register the same container twice.
     */
    private val adViews = HashSet<View>()

    companion object {
        val adSwitch = MutableLiveData(true)

        //复制免广告时长
        private const val AT_NO_AD_TIME_KEY = "no_ad_time"

        //复制广告内部使用广告次数key
        private const val SEE_VIDEO_AD_COUNT_KEY = "see_video_count_key"

        private const val HOUR_TIME = 60 * 60 * 1000L

        //初始化广告开关，当前使用用户状态。免广告状态设置
        fun initAdSwitch() {
            // Starts from the stored expiry. A user with vip > 0 later posts false, a logged-out
            // (null) user posts true, and a non-VIP user leaves the value as it is.
            adSwitch.value = !isNoAd()
            LoggedInUser.liveData.observeForever { loggedInUser ->
                loggedInUser?.run {
                    val isVip = loggedInUser.vip > 0
                    if (isVip) adSwitch.postValue(false)
                    LogUtils.showLogAd("vip状态刷新,isVip=$isVip")
                } ?: adSwitch.postValue(true)//退出登录后显示广告
            }
            if (MConstant.isVipUser) adSwitch.value = false
        }

        //获取复制免广告时长
        private fun getAtNoAdTime(): Long {
            return SPUtil.getInstance().getLong(AT_NO_AD_TIME_KEY, 0L)
        }

        //获取剩余免广告时长
        fun getHaveNoneTime(): String {
            // Example: with 5,400,000 ms left, hour is 1 and minute is 30, and
            // minimumIntegerDigits pads each part, giving "01:30".
            val atNoAdTime = (getAtNoAdTime() - System.currentTimeMillis())

            val hour = atNoAdTime / HOUR_TIME
            val minute = (atNoAdTime % HOUR_TIME) / (1000 * 60)

            val instance = NumberFormat.getInstance()
            instance.minimumIntegerDigits = 2
            return "${instance.format(hour)}:${instance.format(minute)}"
        }

        //设置复制免广告时长
        private fun addNoAdTime(duration: Long): Long {
            val atNoAdTime = getAtNoAdTime()
            val timeLong =
                if (atNoAdTime <= System.currentTimeMillis()) {
                    adSwitch.postValue(false)
                    System.currentTimeMillis() + duration
                } else atNoAdTime + duration
            SPUtil.getInstance().putLong(AT_NO_AD_TIME_KEY, timeLong)
            return timeLong
        }

        //获取是否在复制免广告时长中
        private fun isNoAd(): Boolean {
            return SPUtil.getInstance().getLong(AT_NO_AD_TIME_KEY, 0L) > System.currentTimeMillis()
        }
    }

    //监听广告开关
    private fun listeningNoAd(owner: LifecycleOwner) {
        adSwitch.observe(owner) {
            // Only hides views. A later true value does not make them visible again.
            if (!it) for (view in adViews) view.visibility = View.GONE
        }
    }

    init {
        listeningNoAd(activity)
        adPager =
            try {
                val gson = Gson()
                val string = SPUtil.getInstance().getString(pager)
                LogUtils.showLogAd("广告配置页面：$pager Config $string")
                gson.fromJson(string, AdPager::class.java)
            } catch (e: Exception) {
                // A config that cannot be parsed sends the user on at once and leaves adPager
                // null.
                gotoHome?.invoke()
                null
            }
    }

    fun setContainer(container: ViewGroup): AdManageController {
        this.container = container
        return this
    }

    fun setBannerContainer(container: ViewGroup): AdManageController {
        bannerContainer = container
        return this
    }

    fun showAd() {
        if (adSwitch.value == false) {
            LogUtils.showLogAd("还有免广告时长")
            gotoHome?.invoke()
            return
        }
        container?.let { adViews.add(it) }
        bannerContainer?.let { adViews.add(it) }
        // Execution goes on, but both show methods return early, because their config lookups give
        // null.
        if (adPager == null) gotoHome?.invoke()

        showSplash()
        showNative()
    }


    private fun showSplash() {
        val entrance = adPager?.spread_screen
        val finishAction: () -> Unit = {
            if (gotoHome == null || gotoHome.invoke() == null) activity.finish()
        }
        val adOrigin = staticAction(entrance ?: return)
        // A closed splash slot (staticAction gives null) leaves the screen at once. A missing
        // config or container returns silently.
        val openScreenAd: ISplashAd = when (adOrigin ?: return finishAction()) {
            AdOrigin.kwai -> kWaiAdManage
            AdOrigin.toutiao -> ttAdManage
        }
        openScreenAd.showSplashAd(container ?: return, finishAction) {
            // The failure callback receives the manager that failed, and the other one is tried
            // once. The retry has no failure callback, so there is at most one fallback.
            val retry: ISplashAd = when (it) {
                kWaiAdManage -> ttAdManage
                else -> kWaiAdManage
            }
            retry.showSplashAd(container ?: return@showSplashAd, finishAction)
        }
    }

    private fun showNative() {
        val native = adPager?.native_screen ?: return
        val long = SPUtil.getInstance().getLong("native$pager", 0)
        // Elapsed seconds since this screen's last native attempt. With times = 30 and 20 s
        // elapsed, 20 < 30, so nothing is shown.
        val l = (System.currentTimeMillis() - long) / 1000
        if (l < native.times) return
        // The banner container is preferred, then the main one.
        showNative(bannerContainer ?: container ?: return)
    }

    private fun showNative(nativeContainer: ViewGroup) {
        val entrance = adPager?.native_screen
        val adOrigin = staticAction(entrance ?: return)
        val openScreenAd: INativeAd = when (adOrigin ?: return) {
            AdOrigin.kwai -> kWaiAdManage
            AdOrigin.toutiao -> ttAdManage
        }
        // Written before the load, so an attempt that fails still starts the cool-down.
        SPUtil.getInstance().putLong("native$pager", System.currentTimeMillis())

        openScreenAd.showNativeAd(nativeContainer) {
            val retry: INativeAd = when (it) {
                kWaiAdManage -> ttAdManage
                else -> kWaiAdManage
            }
            retry.showNativeAd(nativeContainer)
        }
    }

    /**
     * A slot whose status is off yields null, which callers treat as "show nothing".
     */
    private val staticAction: (AdType) -> AdOrigin? = {
        if (it.status) it.randomAdOrigin()
        else {
            LogUtils.showLogAd("页面：$pager,广告开关为关闭状态")
            null
        }
    }
}
