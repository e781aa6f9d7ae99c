/*
 * Runs recognition on the stored image paths for the document type passed in the intent, and shows
 * the results as text. onCreate submits this activity as a Runnable to CameraThreadPool, and run()
 * sends each image to DiscernModule. The listener callbacks set in setListener parse each result
 * and append it to the shared textContent builder, then show the whole builder in cordContentTv.
 * The share, copy and translate buttons all work on that displayed text.
 */
package com.cx.discern.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.baidu.ocr.sdk.model.IDCardResult
import com.cx.discern.R
import com.cx.discern.databinding.ActivityCordDiscernBinding
import com.cx.discern.module.DiscernModule
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.manage.TextCopyManage
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.util.camera.CameraThreadPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 证件类型选择后进入的下一个页面，这里可以获取到传入的证件类型
 */

class CardDiscernActivity : StatusBarActivity(), Runnable {

    /**
     * Read from the intent in onCreate. When it is null, nothing is loaded and only an error toast
     * is shown. It is matched with contains against CameraTakeState types, so the first branch
     * whose type is a substring wins.
     */
    private var papersType: String? = null
    /**
     * Created on first use, which is setListener on the main thread or run() on the pool thread.
     */
    private val discernModule by lazy {
        DiscernModule.getDiscernInstant()
    }

    /**
     * Captured once in onCreate. When it is null, run() issues no requests and only dismisses the
     * dialog.
     */
    private var pathList: List<String>? = null
    private lateinit var loadDialog: LoadingDialog

    private lateinit var mContext: Context
    /**
     * Shared by every callback and never cleared. With several images, the view shows all results
     * appended in the order the callbacks arrive.
     */
    private val textContent = StringBuilder()

    private lateinit var binding : ActivityCordDiscernBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCordDiscernBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this
        papersType = intent.getStringExtra("PapersTypeKey")
        loadDialog = LoadingDialog(mContext)
        if (papersType != null) {
            pathList = BaseApplication.getMoreImagePathList()
            loadDialog.setTitleText(getString(R.string.load_wait))
            loadDialog.show()
            // run() runs on a pool thread, and it hides this dialog itself when it finishes.
            CameraThreadPool.execute(this)
            setListener()
        } else RxToast.error("参数错误,加载失败")
    }

    /**
     * Each field of words_result is expected to hold JSON object text with a "words" entry. For
     * example, {"words":"ABC"} gives "ABC\n". A missing or empty key gives just "\n", so the label
     * is still printed with a blank value. A value that is not JSON object text throws
     * JSONException, which the listener's catch handles.
     */
    private fun getString(key: String, obj: JSONObject): String {
        val keys = obj.optString(key, "")
        return if (TextUtils.isEmpty(keys)) "\n"
        else {
            JSONObject(keys).getString("words") + "\n"
        }
    }

    /**
     * Card side passed to recIDCard. It starts as "front" and is never reset. After the first
     * image it becomes yhkDis in combined mode or "back" in ID mode.
     */
    private var idCord: String = "front"
    /**
     * Marker value compared with idCord to route later combined-mode images to bank-card
     * recognition.
     */
    private var yhkDis: String = "yhk"
    private fun setListener() {
        discernModule.setWordDiscernListener(object : DiscernModule.WordDiscernListener {
            override fun onDiscernListener(data: String) {
                LogUtils.showLog("证件扫描识别结果：$data")
                try {
                    // The branches are tested in this order and use substring matches, so a type
                    // string containing several known types takes the earliest branch.
                    if (papersType!!.contains(CameraTakeState.YingYeZhiZ.type)) {
                        //营业执照识别
                        val jsonObject = JSONObject(data)
                        // A missing words_result throws JSONException, so none of this result's
                        // lines are appended.
                        val objects = JSONObject(jsonObject.getString("words_result"))
                        textContent.append("单位名称：" + getString("单位名称", objects))
                        textContent.append("经营范围：" + getString("经营范围", objects))
                        textContent.append("组成形式：" + getString("组成形式", objects))
                        textContent.append("法人：" + getString("法人", objects))
                        textContent.append("类型：" + getString("类型", objects))
                        textContent.append("证件编号：" + getString("证件编号", objects))
                        textContent.append("有效期：" + getString("有效期", objects))
                        textContent.append("实收资本：" + getString("实收资本", objects))
                        textContent.append("注册资本：" + getString("注册资本", objects))
                        textContent.append("成立日期：" + getString("成立日期", objects))
                        textContent.append("税务登记号：" + getString("税务登记号", objects))
                        textContent.append("地址：" + getString("地址", objects))
                        textContent.append("登记机关：" + getString("登记机关", objects))
                        textContent.append("社会信用代码：" + getString("社会信用代码", objects))
                    } else if (papersType!!.contains(CameraTakeState.HuKouBen.type)) {
                        //户口本识别
                        val jsonObject = JSONObject(data)
                        val result = JSONObject(jsonObject.getString("words_result"))
                        // Name decides the layout: with a name the full field list is printed, and
                        // without one only Date and Relationship are printed.
                        val name = result.optString("Name", "")
                        if (!TextUtils.isEmpty(name)) {
                            textContent.append("姓名：" + getString("Name", result))
                            textContent.append("籍贯：" + getString("Nation", result))
                            textContent.append("性别：" + getString("Sex", result))
                            textContent.append("生日：" + getString("Birthday", result))
                            textContent.append("日期：" + getString("Date", result))
                            textContent.append("曾住：" + getString("WWToCity", result))
                            textContent.append("现住：" + getString("WWHere", result))
                            textContent.append("证件编号：" + getString("CardNo", result))
                            textContent.append("文化程度：" + getString("Education", result))
                            textContent.append("家庭情况：" + getString("Relationship", result))
                            textContent.append("户籍：" + getString("Hometown", result))
                            textContent.append("婚姻状况：" + getString("VeteranStatus", result))
                            textContent.append("出生地址：" + getString("BirthAddress", result))
                        } else {
                            textContent.append("Date：" + getString("Date", result))
                            textContent.append("Relationship：" + getString("Relationship", result))
                        }
                    } else if (papersType!!.contains(CameraTakeState.HuZhao.type)) {
                        //护照识别
                        val jsonObject = JSONObject(data)
                        val objects = JSONObject(jsonObject.getString("words_result"))
                        textContent.append("姓名：" + getString("姓名", objects))
                        textContent.append("姓名拼音：" + getString("姓名拼音", objects))
                        textContent.append("国籍：" + getString("国籍", objects))
                        textContent.append("生日：" + getString("生日", objects))
                        textContent.append("性别：" + getString("性别", objects))
                        textContent.append("国家码：" + getString("国家码", objects))
                        textContent.append("有效期至：" + getString("有效期至", objects))
                        textContent.append("签发机关：" + getString("签发机关", objects))
                        textContent.append("护照号码：" + getString("护照号码", objects))
                        textContent.append("出生地点：" + getString("出生地点", objects))
                        textContent.append("签发日期：" + getString("签发日期", objects))
                        textContent.append("MRZCode1：" + getString("MRZCode1", objects))
                        textContent.append("MRZCode2：" + getString("MRZCode2", objects))
                    } else if (papersType!!.contains(CameraTakeState.JiaShiZ.type)) {
                        //驾驶证识别
                        val jsonObject = JSONObject(data)
                        val objects = JSONObject(jsonObject.getString("words_result"))
                        // With an empty 性别 field nothing is appended for this result, but the view
                        // is still refreshed below.
                        val sex = objects.optString("性别", "")
                        if (!TextUtils.isEmpty(sex)) {
                            textContent.append("姓名：" + getString("姓名", objects))
                            textContent.append("性别：" + getString("性别", objects))
                            textContent.append("有效起始日期：" + getString("有效起始日期", objects))
                            textContent.append("证号：" + getString("证号", objects))
                            textContent.append("出生日期：" + getString("出生日期", objects))
                            textContent.append("住址:" + getString("住址", objects))
                            textContent.append("发证单位:" + getString("发证单位", objects))
                            textContent.append("国籍:" + getString("国籍", objects))
                            textContent.append("初次领证日期:" + getString("初次领证日期", objects))
                            textContent.append("准驾车型:" + getString("准驾车型", objects))
                            textContent.append("有效期限:" + getString("有效期限", objects))
                        }
                    } else textContent.append(data + "\n")
                } catch (e: JSONException) {
                    // Lines appended before the failure stay in textContent and are still
                    // displayed below.
                    LogUtils.e("解析失败：" + e.message)
                }
                binding.cordContentTv.text = textContent.toString()
            }

            override fun onDiscernErrorListener(errorMessage: String) {
                // This only replaces the view text; textContent keeps its content. The next
                // successful callback shows the accumulated text again, which hides this error.
                binding.cordContentTv.text = errorMessage
            }

            override fun onIDCardDiscernListener(result: IDCardResult) {
                //身份证识别结果
                if (result.idCardSide == "front") { //身份证正面
                    textContent.append("姓名：" + result.name + "\n")
                    textContent.append("性别：" + result.gender + "\n")
                    textContent.append("生日：" + result.birthday + "\n")
                    textContent.append("籍贯：" + result.ethnic + "\n")
                    textContent.append("住址：" + result.address + "\n")
                    // Only the ID number is checked for null or empty before appending; the other
                    // fields are always appended.
                    val number: String? = result.idNumber?.words
                    if (number != null && number != "") textContent.append("身份证号码：$number\n")
                } else { //身份证反面
                    textContent.append("签署日期：" + result.signDate + "\n")
                    textContent.append("失效日期：" + result.expiryDate + "\n")
                    textContent.append("发卡机关：" + result.issueAuthority + "\n")
                }
                binding.cordContentTv.text = textContent.toString()
            }
        })

        findViewById<View>(R.id.paper_back).setOnClickListener { finish() }

        findViewById<View>(R.id.cord_share_btn).setOnClickListener {
            // Runs on the main thread so the dialog and toasts can be touched; only document
            // writing moves to IO.
            GlobalScope.launch(Dispatchers.Main) {
                val body = binding.cordContentTv.text.toString()
                if (body.isEmpty()) {
                    RxToast.error("没有可分享的内容")
                    return@launch
                }
                // Maps the placeholder token to the displayed text. The map is passed with the raw
                // word_dicern template to printer, which is given the timestamped .doc name.
                val pair = HashMap<String, String>()
                loadDialog.setTitleText(getString(R.string.share_wait))
                loadDialog.show()
                pair["\$fileContent\$"] = body
                val saveName ="卡片识别" + TimeUtils.getSaveName() + ".doc"
                val pathFile = withContext(Dispatchers.IO) {
                    DocumentManage.getInstantFileManage(saveName)
                        .printer(BaseApplication.getContext(), R.raw.word_dicern, pair)
                }
                // An empty path skips sharing, and the dialog is dismissed in both cases.
                if (pathFile.isNotEmpty()) ShareManage.getInstant()
                    .shareFile(
                        mContext,
                        pathFile,
                        "application/msword"
                    )
                loadDialog.dismiss()
            }
        }

        findViewById<View>(R.id.cord_copy_btn).setOnClickListener {
            val pair = binding.cordContentTv.text.toString()
            // An empty view means nothing is copied and an error toast is shown instead.
            if (pair.isNotEmpty()) {
                TextCopyManage.copy(pair, mContext)
                RxToast.success("复制成功")
            } else RxToast.error("没有可复制的文本")
        }

        findViewById<View>(R.id.cord_tran_btn).setOnClickListener {
            val context = binding.cordContentTv.text.toString()
            if (context.isNotEmpty()) {
                // The text reaches the translate activity under the "translate" extra. Empty text
                // starts nothing and shows no message.
                val intent = Intent(this, ClassConstant.translateActivity)
                intent.putExtra("translate", context)
                startActivity(intent)
            }
        }
    }

    override fun run() {
        // Runs on a CameraThreadPool thread and handles the paths strictly one after another.
        if (pathList != null) for (img in pathList!!) {
            // The first empty path stops the loop, so no later paths are processed.
            if (TextUtils.isEmpty(img)) break
            // In combined mode, only the first image is read as the ID front and every later one
            // as a bank card. For example, paths [a, b, c] give a as the front, with b and c sent
            // as YingHK.
            if (papersType!!.contains(CameraTakeState.IDCordAndYingHk.type)) { //组合识别
                if (idCord == yhkDis) discernModule.getPapersDiscernData(CameraTakeState.YingHK.type, img)
                else {
                    discernModule.recIDCard(idCord, img)
                    idCord = yhkDis
                }
                LogUtils.showLog("这里是组合识别")
            } else if (papersType!!.contains(CameraTakeState.IDCord.type) || papersType!!.contains(
                    CameraTakeState.IDCordDan.type
                )
            ) {
                //通用识别中的身份证扫描识别
                discernModule.recIDCard(idCord, img)
                idCord = "back"
            }
            else {
                discernModule.getPapersDiscernData(papersType!!, img)
                //护照识别不做间隔等待
                if (papersType!!.contains(CameraTakeState.HuZhao.type)) continue
            }
            // The pause only happens when there is more than one path, and it also follows the
            // last request.
            if (pathList!!.size > 1) Thread.sleep(MConstant.DisTimeJG)
        }
        // Posted to the main thread because dialogs must be handled there. The dialog is hidden
        // once the loop has issued every request.
        BaseApplication.getHandler().post { loadDialog.dismiss() }
    }
}
