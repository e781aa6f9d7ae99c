/*
 * Sends account requests through one Volley queue and turns the replies into callbacks. Public
 * calls build a parameter map and go through post, which prefixes the account server address, or
 * call request with a full URL. request sends form fields with null values as empty strings, reads
 * the body as UTF-8, switches off caching and retries, and queues the request. post wraps the
 * success callback, so an exception thrown while handling a reply becomes a fail call. Login calls
 * pass the reply to saveUser, which stores the user data and returns the stored user.
 */
package com.cx.user.util

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.cx.user.data.LoggedInUser
import com.cx.user.data.RegisterBean
import com.cx.user.data.ThirdlyRegisterBean
import com.cx.user.ui.vip.OpenVipBean
import com.google.gson.Gson
import com.valrobex.base.util.LogUtils
import org.json.JSONObject
import java.net.URLEncoder

/**
 * 账号服务器客户端：手机号注册/登录、验证码、找回密码、第三方登录、注销、会员开通查询。
 * 请求在Volley的子线程发出，回调在主线程。
 * 服务器地址由系统属性 scanner.server.account 指定(默认 https://api.example)，
 * 微信接口地址由 scanner.server.wechat 指定(默认 https://api.weixin.qq.com)。
 * 账号接口都以表单POST，返回 {"ret":200,"msg":"","data":...}，ret 700 为业务失败(msg为原因)。
 */
class RegisterLogin(context: Context) {
    /**
     * The queue is created on the first request from the application context, so it holds that
     * context rather than the one passed in.
     */
    private val queue: RequestQueue by lazy { Volley.newRequestQueue(context.applicationContext) }
    private val gson = Gson()

    /** 微信 sns/oauth2/access_token 的返回 */
    class WechatToken {
        // Gson fills openid by reflection even though it is a val, and other reply fields are
        // ignored.
        val openid: String? = null
    }

    /**
     * 手机号密码登录，成功后保存并返回用户信息
     */
    fun loginPhone(phone: String?, pwd: String?, success: (LoggedInUser) -> Unit, fail: () -> Unit) {
        // Transport errors and replies that are not JSON both reach fail without details.
        post(
            "/location/user/login",
            mapOf("mobile" to phone, "passwd" to pwd),
            { saveUser(it, success, fail) },
            { fail() })
    }

    /**
     * 注册，返回服务器原始JSON，由调用方按ret判断
     */
    fun registerPhone(phone: String?, pwd: String?, code: String, success: (String) -> Unit, fail: (Any?) -> Unit) {
        // The raw reply goes to success even when ret is 700; only transport errors and exceptions
        // thrown in success reach fail.
        post("/location/user/register", mapOf("mobile" to phone, "passwd" to pwd, "code" to code), success, fail)
    }

    /**
     * 用短信验证码重设密码，返回服务器原始JSON
     */
    fun modifyPassword(phone: String?, pwd: String?, code: String, success: (String) -> Unit, fail: (Any?) -> Unit) {
        post("/location/user/modifyPassword", mapOf("mobile" to phone, "passwd" to pwd, "code" to code), success, fail)
    }

    /**
     * 注销账号，成功后清除本地用户
     */
    fun writeOff(id: Long, success: (Any?) -> Unit, fail: (Any?) -> Unit) {
        post("/location/user/writeOff", mapOf("id" to id), {
            val json = JSONObject(it)
            if (json.optInt("ret") == 200) {
                LoggedInUser.updateUserInfo("")
                success(json.optString("msg"))
            } else {
                // On any ret other than 200, the server msg goes to fail and the local user is
                // left as it is.
                fail(json.optString("msg"))
            }
        }, fail)
    }

    /**
     * 发送短信验证码；ret 200 已发送，700 手机号已注册
     */
    fun requestVerificationCode(phone: String, success: (RegisterBean) -> Unit, fail: (Any?) -> Unit) {
        post("/location/user/sendCode", mapOf("mobile" to phone), {
            // The whole reply is mapped to the bean, and a reply that is not JSON throws, which
            // post turns into fail.
            success(gson.fromJson(it, RegisterBean::class.java))
        }, fail)
    }

    /**
     * 以表单POST任意参数到给定地址；默认服务器地址开头的会换成 scanner.server.account 指定的地址
     */
    fun sendPostSecret(url: String, params: Map<String, Any?>, success: (String) -> Unit, fail: (String) -> Unit) {
        // A URL that starts with DEFAULT_SERVER has that prefix swapped for the configured server,
        // e.g. DEFAULT_SERVER plus /a/b is sent to the configured server plus /a/b; other URLs go
        // out unchanged. It calls request directly, so unlike post, an exception thrown by success
        // is not turned into fail.
        val target = if (url.startsWith(DEFAULT_SERVER)) accountServer() + url.substring(DEFAULT_SERVER.length) else url
        request(Request.Method.POST, target, params, success) { fail(it.toString()) }
    }

    /**
     * 第三方账号是否已注册：data为"1"已注册，"0"未注册
     */
    fun checkRegister(openId: String, type: String, success: (RegisterBean) -> Unit, fail: () -> Unit) {
        // The whole reply becomes the bean, and the caller reads ret and data from it.
        post("/location/user/checkRegister", mapOf("openid" to openId, "type" to type), {
            success(gson.fromJson(it, RegisterBean::class.java))
        }, { fail() })
    }

    /**
     * 用第三方账号注册；type 0 微信，1 QQ
     */
    fun thirdRegister(openId: String, type: String, success: (ThirdlyRegisterBean) -> Unit, fail: () -> Unit) {
        post("/location/user/thirdRegister", mapOf("openid" to openId, "type" to type), {
            success(gson.fromJson(it, ThirdlyRegisterBean::class.java))
        }, { fail() })
    }

    /**
     * 第三方账号登录，成功后保存并返回用户信息
     */
    fun doThirdlyLogin(openId: String, type: String, success: (LoggedInUser) -> Unit, fail: () -> Unit) {
        post(
            "/location/user/thirdLogin",
            mapOf("openid" to openId, "type" to type),
            { saveUser(it, success, fail) },
            { fail() })
    }

    /**
     * 查询会员是否已开通：会员等级大于0时回调opened，否则(未支付或失败)回调failed
     */
    fun checkVipIsOpen(id: String, opened: (OpenVipBean) -> Unit, failed: (String) -> Unit) {
        post("/location/user/checkVip", mapOf("id" to id), {
            val json = JSONObject(it)
            val data = json.optJSONObject("data")
            // Both ret 200 and a data object are required; e.g. ret 200 with data
            // {"USERATTR_VIP":0} ends in failed, while level 2 ends in opened.
            if (json.optInt("ret") == 200 && data != null) {
                val vipBean = gson.fromJson(data.toString(), OpenVipBean::class.java)
                if (vipBean.USERATTR_VIP > 0) opened(vipBean) else failed("未支付")
            } else {
                failed(json.optString("msg"))
            }
        }, { failed(it.toString()) })
    }

    /**
     * 一键登录：用号码认证token换取手机号，返回的用户里有mobile、passwd和注册用的code(不保存)
     */
    fun getPhoneNumber(token: String, success: (LoggedInUser) -> Unit, fail: () -> Unit) {
        // Unlike saveUser, this parses the user from data but does not store it.
        post("/location/user/phoneNumber", mapOf("token" to token), {
            val json = JSONObject(it)
            val data = json.optJSONObject("data")
            if (json.optInt("ret") == 200 && data != null) {
                success(gson.fromJson(data.toString(), LoggedInUser::class.java))
            } else {
                fail()
            }
        }, { fail() })
    }

    /**
     * 用微信授权code换取access_token和openid
     */
    fun getWechatAccessToken(code: String, success: (WechatToken) -> Unit, fail: () -> Unit) {
        // code is URL-encoded as UTF-8 so characters such as & or = cannot break the query string.
        val url = System.getProperty("scanner.server.wechat", "https://api.weixin.qq.com") +
                "/sns/oauth2/access_token?appid=$WECHAT_APP_ID&secret=$WECHAT_APP_SECRET" +
                "&code=${URLEncoder.encode(code, "UTF-8")}&grant_type=authorization_code"
        // This GET goes through request, not post, so it sends no form params and exceptions in
        // this handler are not turned into fail.
        request(Request.Method.GET, url, null, {
            val json = JSONObject(it)
            // A reply fails only when errcode is present and non-zero; e.g. {"errcode":1} fails,
            // while {"openid":"x"} succeeds.
            if (json.has("errcode") && json.optInt("errcode") != 0) {
                LogUtils.e("微信授权失败：$it")
                fail()
            } else {
                success(gson.fromJson(it, WechatToken::class.java))
            }
        }) { fail() }
    }

    /** 登录类接口：ret 200 时data是用户JSON，保存后回调 */
    private fun saveUser(response: String, success: (LoggedInUser) -> Unit, fail: () -> Unit) {
        // saveUser runs inside post's wrapper, so a reply that is not JSON throws here and ends in
        // fail.
        val json = JSONObject(response)
        val data = json.optJSONObject("data")
        if (json.optInt("ret") != 200 || data == null) {
            LogUtils.e("登录失败：${json.optString("msg")}")
            fail()
            return
        }
        LoggedInUser.updateUserInfo(data.toString())
        // The user is read back from LoggedInUser.liveData right after storing, so success gets
        // that value; if it is still null, fail is called.
        val user = LoggedInUser.liveData.value
        if (user != null) success(user) else fail()
    }

    /**
     * Every account endpoint goes through here, and path is appended to the server read from
     * scanner.server.account at call time.
     */
    private fun post(path: String, params: Map<String, Any?>, success: (String) -> Unit, fail: (Any?) -> Unit) {
        request(Request.Method.POST, accountServer() + path, params, {
            try {
                success(it)
            } catch (e: Exception) {
                // 返回的不是预期的JSON
                LogUtils.e("账号接口返回异常：$path $it")
                fail(e.message)
            }
        }) { fail(it) }
    }

    private fun request(
        method: Int,
        url: String,
        params: Map<String, Any?>?,
        success: (String) -> Unit,
        fail: (Any?) -> Unit
    ) {
        LogUtils.d("请求：$url")
        val request = object : StringRequest(method, url, Response.Listener { success(it) }, Response.ErrorListener {
            LogUtils.e("请求失败：$url $it")
            fail(it)
        }) {
            override fun getParams(): MutableMap<String, String>? {
                // Null values become empty strings and others use toString, e.g. mapOf("id" to
                // 42L) sends id=42.
                return params?.mapValues { it.value?.toString() ?: "" }?.toMutableMap()
            }

            // 不论服务器是否声明编码，都按UTF-8读取
            override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                return Response.success(String(response.data, Charsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response))
            }
        }
        // Caching is off, so each call reaches the server instead of a stored reply.
        request.setShouldCache(false)
        // 注册等请求不能重发
        request.retryPolicy = DefaultRetryPolicy(15000, 0, 1f)
        queue.add(request)
    }

    companion object {
        private const val DEFAULT_SERVER = "https://api.example"
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        private const val WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET"

        /**
         * The property is read on every call, so a change takes effect on the next request.
         */
        private fun accountServer(): String = System.getProperty("scanner.server.account", DEFAULT_SERVER)
    }
}
