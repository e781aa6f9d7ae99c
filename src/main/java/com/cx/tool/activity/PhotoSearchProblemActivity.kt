/*
 * Shows the photo at BaseApplication.ImagePath, sends that path to SearchProblemModule for
 * recognition, and renders the recognized text and matched questions as HTML. Each recognition
 * callback does its work inside runOnUiThread. On error it dismisses the loading dialog, shows a
 * toast and closes the screen. On success it fills both text views and adds a share action that
 * saves the displayed result as a .txt file and shares it. When ImagePath is null, no recognition
 * starts and the screen stays empty.
 */
package com.cx.tool.activity

import android.os.Bundle
import com.cx.tool.R
import com.cx.tool.bean.SearchQuestionResult
import com.cx.tool.databinding.ActivityPhotoSearchProblemBinding
import com.cx.tool.module.SearchProblemModule
import com.cx.tool.utils.HtmlImage
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.GsonUtils
import com.valrobex.base.util.LogUtils
import com.youdao.ocr.question.OcrErrorCode
import org.sufficientlysecure.htmltextview.HtmlResImageGetter

class PhotoSearchProblemActivity:MBaseActivity() {

    /**
     * Lazy, so the singleton is fetched on first use, which is the startRecognize call below.
     */
    private val searchProblemModule:SearchProblemModule by lazy {SearchProblemModule.getInstance()}
    /**
     * Assigned in onCreate before any view access; every use goes through ?. so a null binding
     * skips view updates instead of throwing.
     */
    private var mBinder:ActivityPhotoSearchProblemBinding?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinder = ActivityPhotoSearchProblemBinding.inflate(layoutInflater)
        setContentView(mBinder?.root)

        val imagePath = BaseApplication.ImagePath
        // With a null path neither the loading dialog nor recognition is started.
        if (imagePath!=null){
            mBinder?.apply {
                var bitmap = CustomFileUtil.getBitmap(imagePath)
                problemIv.setImageBitmap(bitmap)
            }
            //开始识别
            loadingDialog.show()
            // The listener holds the only path that dismisses the loading dialog shown just above,
            // so both callbacks must call dismiss.
            searchProblemModule.startRecognize(imagePath, object : SearchProblemModule.SearchResultListener {
                override fun onError(error: OcrErrorCode) {
                    runOnUiThread {
                        loadingDialog.dismiss()
                        LogUtils.showLog("搜题失败："+error)
                        RxToast.error("搜题失败，请确保题目清晰。")
                        // The screen closes after a failed search, so the user returns to the
                        // previous screen.
                        finish()
                    }
                }
                override fun onResult(result: String?) {
                    runOnUiThread {
                        val searchQuestionResult = GsonUtils.fromJson(
                            result,
                            SearchQuestionResult::class.java
                        )
                        val list = searchQuestionResult.questions
                        mBinder?.apply {
                            titleTv.setHtml("<font color='#ff0000'>识别到的内容：</font><br/>" + searchQuestionResult.text,HtmlResImageGetter(mContext))
                            var builder = StringBuilder()
                            // Each question becomes one block: content and answer always, then
                            // analysis and knowledge sections only when non-empty, then two line
                            // breaks to separate it from the next. An empty list leaves resultTv
                            // with an empty string.
                            for (entity in list) {
                                builder.apply {
                                    append("<font color='#ff0000'>原题：</font><br/>")
                                    append(entity.content)
                                    append("<br/>")
                                    append("<font color='#ff0000'>答案：</font><br/>")
                                    append(entity.answer)
                                    append("<br/>")
                                    if (entity.analysis.isNotEmpty()){
                                        append("<br/>")
                                        append("解析：<br/>")
                                        append(entity.analysis)
                                        append("<br/>")
                                    }
                                    if (entity.knowledge.isNotEmpty()){
                                        append("<br/>")
                                        append("知识点：<br/>")
                                        append(entity.knowledge)
                                        append("<br/>")
                                    }
                                    append("<br/>")
                                    append("<br/>")
                                }
                            }
                            // HtmlImage is given resultTv itself, unlike the title's
                            // resource-based image getter.
                            resultTv.setHtml(builder.toString(),HtmlImage(mContext, resultTv))

                            // The share button is only added after a successful result, so it
                            // never appears on the error path.
                            actionBar.setRightText(R.color.theme_color, "分享") {
                                // Reads the rendered text of the view, so the saved file holds
                                // plain text without the HTML markup.
                                val content = resultTv.text.toString()
                                var filePath = ""
                                // filePath is shared by both lambdas: the first writes the file
                                // and reports success as a non-empty path, and the second shares
                                // that same path.
                                convertFile({
                                    filePath = DocumentManage.getInstantFileManage("拍照搜题"+com.valrobex.base.util.TimeUtils.getSaveName()+".txt").stringTxt(content)
                                    if (filePath.isNotEmpty()) true else false
                                },{
                                    ShareManage.getInstant().shareFile(mContext,filePath,"text/plain")
                                })
                            }

                        }
                        // Dismissed only after the views and share action are set up.
                        loadingDialog.dismiss()
                    }
                }

            })
        }
    }

}
