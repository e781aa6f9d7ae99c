/*
 * Runs text and document recognition on image files through an OCR SDK and a recognition service,
 * then hands the results to one registered listener. General and handwriting recognition parse the
 * returned JSON "words_result" entries into text. In most paths they also store one entry per
 * image in a result list held in the companion object, which every instance shares.
 * getDiscernInstant and setting a null listener both empty that list. The getAll* methods read it
 * in submission order to build joined strings.
 */
package com.cx.discern.module

import android.text.TextUtils
import android.util.Log
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.cx.discern.bean.DiscernResultBean
import com.cx.discern.tool.RecognizeService
import com.cx.discern.tool.ServiceListener
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 *  注释：文字识别模块
 *     识别文字的回调原始数据是json格式的，在这里解析过滤，只返回主要数据
 *     结束时将回调置空会清空已识别的数据集合
 */
class DiscernModule {

    /**
     * Receives results. onDiscernListener gets either extracted text or raw service output.
     * onDiscernErrorListener gets either the raw response that failed to parse or an SDK error
     * message. onIDCardDiscernListener is called only from recIDCard.
     */
    interface WordDiscernListener {
        fun onDiscernListener(data: String)
        fun onDiscernErrorListener(errorMessage: String)

        fun onIDCardDiscernListener(result: IDCardResult)
    }

    private var hasGotToken = false

    private var wordDiscernListener: WordDiscernListener? = null

    /**
     * Passing null also empties the shared list, so clearing the listener at the end of a session
     * discards every stored result, and the getAll* methods then return empty strings.
     */
    fun setWordDiscernListener(wordDiscernListener: WordDiscernListener?) {
        this.wordDiscernListener = wordDiscernListener
        if (wordDiscernListener == null) {
            textDataList.clear()
        }
    }

    companion object {
        /**
         * Held in the companion, so it is shared by the singleton and any other instance. Each
         * entry's lineHe is a running total, not a per-image count.
         */
        private val textDataList = ArrayList<DiscernResultBean>()
        private val wordDiscernModule = DiscernModule()


        /**
         * Clears the list before returning, so each call starts a new batch, and calling it
         * mid-batch drops earlier results. The listener is not reset.
         */
        fun getDiscernInstant(): DiscernModule {
            textDataList.clear()
            return wordDiscernModule
        }

    }

    /**
     * 通过license方式获取token
     */
    @Suppress("unused")
    fun initAccessToken() {
        // License-based token setup. Success only sets hasGotToken and logs; failure only logs,
        // and no listener is told either way.
        OCR.getInstance(BaseApplication.getContext()).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(accessToken: AccessToken) {
                accessToken.accessToken
                hasGotToken = true
                LogUtils.e("licence方式获取token成功")

            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                LogUtils.e("licence方式获取token失败", error.message)
            }
        }, BaseApplication.getContext())
    }


    /**
     * 识别手写文字
     * @param path 原始图片路径
     * @param isSave 判断是否保存本地数据 true 保存 false 不保存
     */
    @Suppress("unused")
    fun getRecognizeHandwriting(path: String?, isSave: Boolean = true) {
        // A null path returns at once, so no callback of any kind follows.
        path ?: return
        RecognizeService.recognizeWrittenText(BaseApplication.getContext(), path, object : ServiceListener {
            override fun onResult(result: String) {
                // With isSave true the result is stored and sent as newline-joined text. With
                // false it is only sent, tab-joined, and the list is left untouched.
                if (isSave) {
                    jieXiShuJu(result, path)
                } else {
                    jieXiShuJuNoSave(result)
                }
            }
        })
    }


    /**
     * 高精度文字识别，可指定识别语言
     */
    @Suppress("unused")
    fun recognizeAccurateBasic(path: String, wordDiscernLanguage: String?) {
        RecognizeService.recognizeAccurateBasic(BaseApplication.getContext(), path, wordDiscernLanguage, object : ServiceListener {
            override fun onResult(result: String) {
                jieXiShuJu(result, path)
            }
        })
    }

    /**
     * 高精度文字识别，原始结果直接回调
     */
    @Suppress("unused")
    fun recognizeAccurate(path: String, resultCallBack: (data: String) -> Unit) {
        // The raw response goes to the lambda unparsed; nothing is stored and the listener is not
        // called.
        RecognizeService.recognizeAccurate(BaseApplication.getContext(), path, object : ServiceListener {
            override fun onResult(result: String) {
                resultCallBack.invoke(result)
            }
        })
    }


    /**
     * 通用文字识别
     */
    @Suppress("unused")
    fun recognizeGeneralBasic(path: String) {
        RecognizeService.recognizeGeneralBasic(BaseApplication.getContext(), path, object : ServiceListener {
            override fun onResult(result: String) {
                jieXiShuJu(result, path)
            }
        })
    }

    /**
     * 解析原始json数据
     */
    private fun jieXiShuJu(text: String, path: String) {
        // s1 joins each recognized line with a newline and is what the listener receives. s2
        // indents each line by four spaces and follows it with a blank line. Both are stored in
        // the entry.
        val s1 = StringBuilder()
        val s2 = StringBuilder()


        try {
            // A missing "words_result" key, a value that is not an array, or an item without
            // "words" throws JSONException, which is handled below.
            val jsObjectWR = JSONObject(text).get("words_result").toString()
            val jsArrayRW = JSONArray(jsObjectWR)
            LogUtils.showLog("文字识别结果：$text")
            for (i in 0 until jsArrayRW.length()) {
                val o = jsArrayRW[i] as JSONObject
                s1.append(o.getString("words") + "\n")
                s2.append("    " + o.getString("words") + "\n\n")
            }
            // Two lines per word entry, matching s2's text line plus blank line, added to the
            // previous entry's total. For example, 3 entries give 6, and with a previous total of
            // 10 the new value is 16.
            var lineHe = jsArrayRW.length() * 2
            if (textDataList.size > 0) {
                lineHe += textDataList[textDataList.size - 1].lineHe
            }
            LogUtils.showLog("文字识别成功")
            textDataList.add(DiscernResultBean(path, CustomFileUtil.getFileName(path), s2.toString(), s1.toString(), lineHe))

            // Called after the entry is added, so getNowItemValue inside the callback already sees
            // this image.
            wordDiscernListener?.onDiscernListener(s1.toString())

        } catch (ex: JSONException) {
            // A failed parse still appends an entry, so positions in the list keep matching the
            // images submitted; this entry carries the previous lineHe forward and does not advance
            // the running total.
            textDataList.add(DiscernResultBean(path, CustomFileUtil.getFileName(path), "识别失败", "识别失败", textDataList.lastOrNull()?.lineHe ?: 0))
            LogUtils.e("JSONException解析失败： ${ex.message}")
            LogUtils.e("失败信息： $text")
            wordDiscernListener?.onDiscernErrorListener(text)
        }
    }

    /**
     * Same parsing but tab-joined, and it stores nothing even on failure, so the list's positions
     * are unaffected.
     */
    private fun jieXiShuJuNoSave(text: String) {
        val sb = StringBuilder()
        try {
            val jsonObject = JSONObject(text)
            val jsArrayRW = JSONArray(jsonObject.get("words_result").toString())
            for (i in 0 until jsArrayRW.length()) {
                val o = jsArrayRW[i] as JSONObject
                sb.append(o.getString("words") + "\t")
            }
            LogUtils.showLog("手写识别成功")
            wordDiscernListener?.onDiscernListener(sb.toString())

        } catch (ex: JSONException) {
            LogUtils.e("手写JSONException解析失败： ${ex.message} \t $text")
            wordDiscernListener?.onDiscernErrorListener(text)
        }
    }

    /**
     * 识别身份证，需要传入参数 idCardSide "front" "back"
     */
    @Suppress("unused")
    fun recIDCard(idCardSide: String, filePath: String) {
        val param = IDCardParams()
        param.imageFile = File(filePath)
        // 设置身份证正反面 @{IDCardParams.ID_CARD_SIDE_FRONT, IDCardParams.ID_CARD_SIDE_BACK}
        // 一般来说 - 正面包含身份证号和人像，反面为发证日期等其他
        param.idCardSide = idCardSide
        // 设置方向检测 @{false, true} 如果方向未知或有颠倒情况，建议开启该参数检测
        param.detectDirection = true
        // 设置图像质量，有效范围 0-100
        param.imageQuality = 100

        OCR.getInstance(BaseApplication.getContext()).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult?) {
                // A null result returns without notifying the listener.
                result ?: return
                LogUtils.showLog("身份证识别：$result")
                wordDiscernListener?.onIDCardDiscernListener(result)
            }

            override fun onError(error: OCRError) {
                LogUtils.e("身份证识别失败：${error.message}")
                wordDiscernListener?.onDiscernErrorListener(error.message!!)
            }
        })
    }


    /**
     * 获取证件识别数据
     *    papersType 证件类型
     *    path 证件保存在本地的路径
     */
    fun getPapersDiscernData(papersType: String, path: String) {
        val context = BaseApplication.getContext()

        // Branches test substring containment and the first match wins, so branch order decides
        // which recognizer runs when a type string contains more than one key. Each recognizer
        // passes the raw result straight to the listener, and nothing is stored.
        when {
            papersType.contains(CameraTakeState.YingHK.type) -> {
                RecognizeService.recognizeBankCard(context, path, object : ServiceListener {
                    override fun onResult(result: String) {
                        wordDiscernListener?.onDiscernListener(result)
                    }
                })
            }

            papersType.contains(CameraTakeState.YingYeZhiZ.type) -> {
                RecognizeService.recognizeBusinessLicense(context, path, object : ServiceListener {
                    override fun onResult(result: String) {
                        wordDiscernListener?.onDiscernListener(result)
                    }
                })
            }

            papersType.contains(CameraTakeState.HuKouBen.type) -> {
                RecognizeService.recognizeHuKouPage(context, path, object : ServiceListener {
                    override fun onResult(result: String) {
                        wordDiscernListener?.onDiscernListener(result)
                    }
                })
            }

            papersType.contains(CameraTakeState.HuZhao.type) -> {
                RecognizeService.recognizePassport(context, path, object : ServiceListener {
                    override fun onResult(result: String) {
                        wordDiscernListener?.onDiscernListener(result)
                    }
                })
            }

            papersType.contains(CameraTakeState.JiaShiZ.type) -> {
                RecognizeService.recognizeDrivingLicense(context, path, object : ServiceListener {
                    override fun onResult(result: String) {
                        wordDiscernListener?.onDiscernListener(result)
                    }
                })
            }
            papersType.contains(CameraTakeState.IDCordAndYingHk.type) -> {

            }
            else -> {

            }

        }


    }

    /**
     * 获取指定角标数据
     */
    fun getNowItemValue(position: Int = 0): DiscernResultBean? {
        // An empty list or a position at or past the size gives null. The default of 0 returns the
        // first stored image.
        return if (textDataList.isNotEmpty() && position < textDataList.size)
            textDataList[position]
        else
            null
    }

    /**
     * 拼接所有的识别数据
     */
    fun getAllItemValue(): String {
        // Concatenates feiD of every entry in order, including the failure text of entries whose
        // parse failed. An empty list gives "".
        var allValue = ""
        for (discernResultBean in textDataList) {
            allValue += discernResultBean.feiD
        }
        return allValue
    }

    /**
     * 获取所有的图片存放路径，以/#/分开
     * userNewPath 新的保存路径
     */
    fun getAllItemPath(userNewPath: String = ""): String {
        // Every path is followed by "/#/", including the last, so "a/x.jpg" and "b/y.jpg" give
        // "a/x.jpg/#/b/y.jpg/#/", and splitting on "/#/" leaves a trailing empty element.
        val s = StringBuilder()
        for (discernResultBean in textDataList) {
            var newPath = discernResultBean.filePath
            // Only rewritten when userNewPath is non-empty and the path contains the discern
            // directory. The substring starts at the last "/", so "/d/img.jpg" with userNewPath
            // "/new" becomes "/new/img.jpg". Other paths are kept as stored.
            if (!TextUtils.isEmpty(userNewPath) && newPath.contains(BaseApplication.getDiscernPath())) {
                //截取原始文件名字
                val substring = newPath.substring(newPath.lastIndexOf("/"), discernResultBean.filePath!!.length)
                newPath = "$userNewPath$substring"
                s.append("$newPath/#/")
                LogUtils.d("保存路径：$newPath")
                continue
            }
            s.append("${discernResultBean.filePath}/#/")
            LogUtils.showLog("直接保存路径")
        }
        return s.toString()
    }

    /**
     * 获取所有数据的lineHe值，以/#/分开
     */
    fun getAllItemLineHe(): String {
        // Uses the same separator and order as getAllItemPath, so the Nth value pairs with the Nth
        // path. Stored lines of 3 and 2 entries give "6/#/10/#/" because the values are
        // cumulative.
        val s = StringBuilder()
        for (discernResultBean in textDataList) {
            s.append("${discernResultBean.lineHe}/#/")
        }
        return s.toString()
    }


    /**
     * 释放掉本地运行内存
     */
    fun clearOCR() {
        // Releases the SDK instance's resources. A NullPointerException thrown during release is
        // logged and swallowed.
        try {
            OCR.getInstance(BaseApplication.getContext()).release()
        } catch (e: NullPointerException) {
            Log.d("释放内存资源异常", "clearOCR: ${e.message}")
        }
    }


    /**
     * 当从其他地方进入，已经赋值数据，直接绑定
     */
    @Suppress("unused")
    fun setDataList(dataList: ArrayList<DiscernResultBean>) {
        // Replaces the shared list's contents with the given elements. Later clearing of the
        // shared list leaves the caller's own list intact, since only the elements are added.
        textDataList.clear()
        textDataList.addAll(dataList)
    }

}
