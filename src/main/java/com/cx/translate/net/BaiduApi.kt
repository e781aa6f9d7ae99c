/*
 * Sends a translation query to the Baidu translate endpoint through a shared Volley queue and
 * reports the outcome through callbacks. translation builds a POST StringRequest. Its form
 * parameters, including a salted MD5 signature made by md5, are produced when Volley asks for
 * them. The response listener turns the JSON body into parallel source and target arrays, or into
 * a failure message.
 */
package com.cx.translate.net

import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.valrobex.base.BaseApplication
import org.json.JSONObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

object BaiduApi {
    /**
     * Created on first use from the application context, so BaseApplication must be ready before
     * translation is first called.
     */
    private val volleyQueue: RequestQueue by lazy { Volley.newRequestQueue(BaseApplication.getContext()) }

    fun translation(
            query: String,
            from: String = "auto",
            to: String,
            successCall: (src: Array<out String>, dst: Array<out String>) -> Unit,
            failCall: (error: String) -> Unit
    ): StringRequest {
        // Any JSON parse failure, including a missing trans_result or a missing src/dst field,
        // falls through to the outer catch and is reported with the exception message.
        val listener = Response.Listener<String> { s ->
            try {
                val json = JSONObject(s)
                // A missing or non-integer error_code is read as 0, which takes the success
                // branch.
                val errCode = try {
                    json.getInt("error_code")
                } catch (e: Exception) {
                    0
                }
                if (errCode == 0) {
                    val src = ArrayList<String>()
                    val dst = ArrayList<String>()
                    val jsonArray = json.getJSONArray("trans_result")
                    val size = jsonArray.length()
                    // Each trans_result entry adds one src and one dst at the same index, so two
                    // entries give two-element arrays that line up pairwise.
                    for (i in 0 until size) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val srcStr = jsonObject.getString("src")
                        val dstStr = jsonObject.getString("dst")
                        src.add(srcStr)
                        dst.add(dstStr)
                    }
                    if (src.size == dst.size) {
                        successCall.invoke(src.toTypedArray(), dst.toTypedArray())
                    } else {
                        failCall.invoke("结果异常")
                    }
                } else {
                    // Listed error codes map to fixed messages, and any other code is reported
                    // with its number.
                    when (errCode) {
                        52001 -> failCall.invoke("请求超时")
                        52002 -> failCall.invoke("系统错误")
                        54003 -> failCall.invoke("访问频率受限")
                        54004 -> failCall.invoke("账户余额不足")
                        54005 -> failCall.invoke("请求频繁,3s后再试")
                        58000 -> failCall.invoke("客户端IP非法")
                        58002 -> failCall.invoke("当前服务已关闭")
                        else -> failCall.invoke("未知错误，错误码:$errCode")
                    }
                }
            } catch (e: Exception) {
                failCall.invoke("未知错误，${e.message}")
            }


        }
        // Runs for transport or HTTP failures, which are separate from API errors carried inside a
        // successful response body.
        val errorListener = Response.ErrorListener {
            failCall.invoke("网络连接失败")
        }

        val stringRequest = object : StringRequest(
                Request.Method.POST,
                System.getProperty("scanner.server.baidu_fanyi", "https://fanyi-api.baidu.com") + "/api/trans/vip/translate",
                listener, errorListener) {
            // Evaluated whenever Volley builds the request body, so each evaluation makes a fresh
            // random salt and a matching signature.
            override fun getParams(): MutableMap<String, String> {
                val baiduAppID = "YOUR_BAIDU_APP_ID"
                val baiduToken = "YOUR_BAIDU_SECRET_KEY"
                val salt = Random().nextInt()
                val saltStr = salt.toString()
                // sign = MD5(appid + query + salt + key)
                val sign = baiduAppID + query + saltStr + baiduToken
                return mutableMapOf(
                        "q" to query,
                        "from" to from,
                        "to" to to,
                        "appid" to baiduAppID,
                        "salt" to saltStr,
                        "sign" to md5(sign))
            }
        }
        // The request is queued at once, and the caller can use the returned object to cancel it.
        volleyQueue.add(stringRequest)
        return stringRequest
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, or an empty string for null or empty input
     * or when MD5 is unavailable.
     */
    private fun md5(string: String?): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        try {
            val md5: MessageDigest = MessageDigest.getInstance("MD5")
            val bytes: ByteArray = md5.digest(string!!.toByteArray(Charsets.UTF_8))
            var result = ""
            for (b in bytes) {
                // Masking with 0xff turns a signed byte such as -1 into 255, which prints as ff.
                // Single hex digits are left-padded, so 0x0a becomes 0a, which keeps the result at
                // 32 characters.
                var temp: String = Integer.toHexString(b.toInt() and 0xff)
                if (temp.length == 1) {
                    temp = "0$temp"
                }
                result += temp
            }
            return result
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }
}
