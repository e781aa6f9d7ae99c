/*
 * Shows the result after a capture is saved: a fixed title, an optional preview of the saved
 * image, and buttons whose roles depend on the UseCamera extra. onCreate decodes the file from
 * FilePathKey and then picks fileSmUi or wordDiscernUi from the mode string. fileSmUi turns the
 * two buttons into share and continue, and wires edit, sign and save-to-gallery actions.
 * wordDiscernUi lets one button set the companion flag goDocument and send a close broadcast.
 * Because goDocument lives in the companion, its value outlasts this screen and is shared by every
 * instance.
 */
package com.valrobex.base.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.R
import com.valrobex.base.anim.BaseAnimTool
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.dialog.FileShareDialog
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.GalleryFileSaver
import com.valrobex.base.util.LogUtils
import com.valrobex.base.viewmodel.CameraViewModel

class SaveSucceedActivity : StatusBarActivity() {
    private val succeed = "文件保存完成"
    private val anim: BaseAnimTool by lazy { BaseAnimTool.getBaseAnimToolInstance() }
    private val shareDialog : FileShareDialog by lazy { FileShareDialog(this, FileShareDialog.ShareMode.ModeIcFile) }
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private var documentBtn: Button?=null
    private var iKnow: Button?=null
    var filePath: String? = null
    companion object {
        /**
         * Starts as no, and only the document button in wordDiscernUi sets it to ok; nothing here
         * resets it.
         */
        var goDocument = "no"          //默认不跳转到文件位置
        const val ok = "ok"
        const val no = "no"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_succeed)
        val useCamera = intent.getStringExtra("UseCamera")            //执行什么功能

        findViewById<View>(R.id.save_back).setOnClickListener { finish() }

        // Without a mode, the method returns before any other wiring, so only the back button
        // works.
        if (useCamera == null) {
            RxToast.showToast("加载失败")
            return
        }

        val resultTitle = findViewById<TextView>(R.id.result_title_tv)
        documentBtn = findViewById(R.id.go_document)
        iKnow = findViewById(R.id.i_know)
        filePath = intent.getStringExtra("FilePathKey")//图片路径
        // A missing path leaves the preview empty; a file that fails to decode is only logged.
        if (filePath != null) {
            val bmp: Bitmap? = CustomFileUtil.getBitmap(filePath!!)
            if (bmp != null) {
                val image = findViewById<ImageView>(R.id.show_image)
                image.setImageBitmap(bmp)
            } else {
                LogUtils.e("bmp == null")
            }
        }
        // Two of the three modes share wordDiscernUi; an unmatched string leaves both buttons with
        // their layout defaults and no listeners.
        when (useCamera) {
            "文字识别" -> wordDiscernUi()
            "文件扫描" -> fileSmUi()
            "批量文件扫描" -> wordDiscernUi()
        }
        resultTitle.text = succeed
    }

    private fun fileSmUi() {
        findViewById<ViewGroup>(R.id.more_mode_layout).visibility = View.VISIBLE
        // The title animation starts 2000 ms later through the app-wide handler; onDestroy cancels
        // it through anim.cancel().
        BaseApplication.getHandler().postDelayed({ anim.startPropertyAnim(findViewById(R.id.title1)) }, 2000)
        val documentBtn = this.documentBtn
        if (documentBtn != null) {
            documentBtn.text = "分享"
            documentBtn.setOnClickListener {
                shareDialog.showDialog(filePath)
            }
        }
        val iKnow: Button? = this.iKnow
        if (iKnow != null) {
            iKnow.text = "继续添加"
            // Continuing sets the state to DanZhangTake and reopens Camera2Activity in the same
            // scan mode before closing this screen.
            iKnow.setOnClickListener {
                CameraViewModel.changeValue(CameraTakeState.DanZhangTake)
                val intent = Intent(iKnow.context, Camera2Activity::class.java)
                intent.putExtra("UseCamera", "文件扫描")
                startActivity(intent)
                finish()
            }
        }
        // Without a path, share is still wired, but the edit, sign and save actions get no
        // listeners.
        if (filePath == null) return
        val fileName = CustomFileUtil.getFileName(filePath!!)

        findViewById<View>(R.id.pdf_edit_iv).setOnClickListener {
            // The image path goes through BaseApplication and the file name through an extra; the
            // sign action differs only by the added PDF_TOOL_KEY extra.
            BaseApplication.setImagePath(filePath)
            val intent = Intent(this@SaveSucceedActivity, ClassConstant.imageToPDFActivity)
            intent.putExtra("FileNameKey", fileName)
            startActivity(intent)
            finish()
        }
        findViewById<View>(R.id.pdf_sign_iv).setOnClickListener {
            BaseApplication.setImagePath(filePath)
            val intent = Intent(this@SaveSucceedActivity, ClassConstant.imageToPDFActivity)
            intent.putExtra("FileNameKey", fileName)
            intent.putExtra("PDF_TOOL_KEY", "PDF签名")
            startActivity(intent)
            finish()
        }

        findViewById<View>(R.id.pdf_map_iv).setOnClickListener {
            loadingDialog.show()
            // Decoding and the gallery save run off the UI thread; the toast and dismiss are
            // posted back to it, and a null uri means the dialog closes with no toast.
            Thread(Runnable {
                val bitmap = CustomFileUtil.getBitmap(filePath)
                val uri: Uri? = GalleryFileSaver.saveBitmapToGallery(this@SaveSucceedActivity,fileName,bitmap)

                runOnUiThread {
                    if (uri!=null){
                        RxToast.showToast(R.string.save_image_to_map)
                    }
                    loadingDialog.dismiss()
                }
            }).start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        anim.cancel()
    }

    /**
     * Sends an implicit broadcast with a fixed action and no extras to whatever receivers are
     * registered for it.
     */
    private fun sendCloseBroad() {
        val sendIntent = Intent()
        sendIntent.action = "com.gardalix.scannerMBroadcastValue"
        sendBroadcast(sendIntent)
    }

    private fun wordDiscernUi() {
        val documentBtn = this.documentBtn
        if (documentBtn != null) {
            documentBtn.setOnClickListener {
                // The flag is set before the broadcast and finish, so it already reads ok when
                // they happen.
                goDocument = ok
                sendCloseBroad()
                finish()
            }
        }
        val iKnow = this.iKnow
        if (iKnow != null) {
            iKnow.setOnClickListener { finish() }
        }
    }
}
