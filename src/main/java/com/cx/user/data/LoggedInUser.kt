/*
 * Holds the signed-in user's record, parsed by Gson from JSON in shared preferences, and publishes
 * it through a shared LiveData. Each update path writes JSON under the login key and then calls
 * refreshUserInfo. That call re-parses the JSON, pushes the result to liveData and recomputes the
 * global VIP flag. The one-click path first renames server field names to this class's property
 * names.
 */
package com.cx.user.data

import androidx.lifecycle.MutableLiveData
import com.cx.user.ui.vip.OpenVipBean
import com.google.gson.Gson
import com.valrobex.base.constant.MConstant
import com.valrobex.base.util.GsonUtils
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil
import com.valrobex.base.viewmodel.FindNumViewModel

class LoggedInUser {
    var id: Long=0//用户ID
    private set
    var type: Int=0//用户类型
    private set
    var mobile: String? = null//用户的手机号
    private set
    var openid: String? = null
    private set
    var password: String? = null
    private set
    var passwd: String?=null
    private set
    var addver: String? = null//安装的APP版本号
    private set
    var adduuid: String? = null//安装的APP唯一的编号
    private set
    var lastplat: String? = null
    private set
    var lasttime: String?=null
        private  set
    var noticeid = 0//最近的通知号码
    private set
    var nickname: String? = null
    private set
    /**
     * Publicly settable, unlike most fields, because resumeVipState overwrites it together with
     * vipexpiretime.
     */
    var vip = 0//VIP用户等级
    var cdrcount = 0
    private set
    var vipexpiretime: String?=null
    var report = 0
    private set
    var usertype = 0
    private set
    var view = 0
    private set
    var code = 0
    private set
    var now: String? = null//服务器现在的时间
    private set
    var user_id: Long = 0
    var user_mobile: String?=null
    var user_vipLevel = 0
    private set
    var user_vipExpire: String?=null
    var server_time: String?=null
    var redbag_level = 0//用户红包等级
    var redbag_expire: String?=null//红包过期时间

    /**
     * Renames keys by plain text replacement over the whole string, values included, e.g.
     * {"user_id":5,"server_time":"t"} becomes {"id":5,"lasttime":"t"}.
     */
    fun change(msg: String): String {
        return msg.replace("user_id", "id")
            .replace("user_mobile", "mobile")
            .replace("user_vipLevel", "vip")
            .replace("user_vipExpire", "vipexpiretime")
            .replace("server_time", "lasttime")
    }

    override fun toString(): String {
        return "LoggedInUser(id=" + id + ", type=" + type + ", mobile=" + mobile + ", openid=" + openid + ", password=" + password + ", addver=" + addver + ", adduuid=" + adduuid + ", lastplat=" + lastplat + ", lasttime=" + lasttime + ", noticeid=" + noticeid + ", nickname=" + nickname + ", vip=" + vip + ", vipexpiretime=" + vipexpiretime + ", report=" + report + ", cdrcount=" + cdrcount + ", usertype=" + usertype + ", view=" + view + ", now=" + now + ")"
    }

    companion object {
        private const val LOGIN_INFO = "login_info_key"
        /**
         * Holds the same key text as LOGIN_INFO, so one-click data replaces the stored login
         * record that refreshUserInfo reads.
         */
        private const val ONE_CLICK_VIP_INFO = "login_info_key"


        val  liveData :MutableLiveData<LoggedInUser?>
         init {
             // Parses the stored record once when the companion loads, and any exception, such as
             // malformed JSON, starts the LiveData at null.
             liveData = MutableLiveData<LoggedInUser?>(try {
                 Gson().fromJson(
                     SPUtil.getInstance().getString(LOGIN_INFO),
                     LoggedInUser::class.java
                 )
             } catch (e: Exception) {
                 null
             })
         }

        fun refreshUserInfo(): LoggedInUser? {
            val ret = try {
                 Gson().fromJson(
                     SPUtil.getInstance().getString(LOGIN_INFO),
                     LoggedInUser::class.java
                 )
            } catch (e: Exception) {
                null
            }
             FindNumViewModel.resumeFreeNum()
            // Assigning value rather than posting means this must run on the main thread, as
            // LiveData's setValue requires.
            liveData.value = ret
            // True only when a record parsed and its vip level is above zero, e.g. vip 2 gives
            // true and a missing record gives false.
            MConstant.isVipUser = ret != null && ret.vip > 0
            LogUtils.showLog("刷新本地用户信息:" + MConstant.isVipUser)
            return ret
        }

        /**
         * 恢复VIP的用户状态
         */
        fun resumeVipState(vipBean: OpenVipBean) {
            val jsonData = SPUtil.getInstance().getString(LOGIN_INFO)
            // With no stored record there is nothing to patch, so the VIP state is left unchanged.
            if (jsonData == null) {
                LogUtils.e("jsonData==null")
                return
            }
            val loggedInUser = GsonUtils.fromJson(
                jsonData,
                LoggedInUser::class.java
            )
            loggedInUser.vip = vipBean.USERATTR_VIP
            loggedInUser.vipexpiretime = vipBean.USERATTR_VIP_EXPIRETIME
            val newJsonData = GsonUtils.toJson(loggedInUser)
            LogUtils.showLog("新的本地数据已更新")
            SPUtil.getInstance().putString(LOGIN_INFO, newJsonData)
            // Re-reads the rewritten JSON so liveData and the VIP flag match the new level.
            refreshUserInfo()
        }

        /**
         * 更新本地用户信息
         * @param str
         */
        fun updateUserInfo(str: String) {
            SPUtil.getInstance().putString(LOGIN_INFO, str)
            refreshUserInfo()
        }

        /**
         * 更新一键登录信息
         */
        fun updateUserInfoOneClickLogin(str: String) {
            // The instance exists only to call change, and its own fields go unused.
            val changeInfo = LoggedInUser().change(str)
            SPUtil.getInstance().putString(ONE_CLICK_VIP_INFO, changeInfo)
            refreshUserInfo()
        }
    }
}
