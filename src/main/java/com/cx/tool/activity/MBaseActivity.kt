/*
 * Base activity that gates a screen behind storage access and calls initUiData only once that
 * access is confirmed. A subclass opts in through isGetPermission or isGetMorePermission. On SDK
 * levels above MConstant.Build_VERSION, the second option first needs a persisted read and write
 * grant on FileBean.androidDataTreeUri from the document-tree picker. Results return through
 * onActivityResult and onRequestPermissionsResult, and most refusal paths finish the activity. It
 * also runs work on the IO dispatcher behind one shared loadingDialog and hands results back on
 * the main thread.
 */
package com.cx.tool.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.documentfile.provider.DocumentFile
import com.cx.tool.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.bean.FileBean
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.basicDialog
import com.valrobex.base.util.toast
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class MBaseActivity : AppCompatActivity() {
    /**
     * Setup hook for subclasses. This class calls it only from a permission path, so if both
     * opt-in flags stay false it is never called here.
     */
    open fun initUiData() {

    }

    /**
     * 需要 WRITE_EXTERNAL_STORAGE 权限
     */
    open fun isGetPermission(): Boolean{
        // True makes onCreate check the write-storage permission before initUiData runs.
        return false
    }

    /**
     * True adds the Android/data tree-grant step on newer SDKs ahead of the storage permission
     * check.
     */
    open fun isGetMorePermission(): Boolean{
        return false
    }

    val mContext by lazy {
        this
    }

    /**
     * Created on first use and shared by convertFile, loadData and syncRun, so overlapping calls
     * show and dismiss the same dialog.
     */
    val loadingDialog by lazy {
        LoadingDialog(mContext)
    }

    /**
     * Compared with incoming codes in permissionsResultCallBack.
     */
    private val requestCode = 111

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(isGetPermission()){
            requestPermission()
        }
        if(isGetMorePermission()){
            // The comparison is strict, so an SDK equal to MConstant.Build_VERSION takes the plain
            // storage path.
            if(Build.VERSION.SDK_INT > MConstant.Build_VERSION){
                // Without the tree grant, the picker opens first, and requestPermission runs later
                // from onActivityResult.
                if(!isDataGrant(mContext)){
                    getAndroid11Power()
                }else{
                    requestPermission()
                }
            }else{
                requestPermission()
            }
        }
    }

    private fun requestPermission(){
        // If the permission is already granted, initUiData runs at once and no dialog appears.
        if(XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)){
            initUiData()
        }else{
            // The positive button starts the runtime request and the negative button finishes the
            // activity.
            mContext.basicDialog(
                msg = "缺少存储权限(缺少该权限此功能将无法使用)，是否前往手动打开。",
                positiveButton = {
                    XXPermissions.with(this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(object: OnPermissionCallback{
                            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                                // Only one permission is requested, so all is true exactly when it
                                // was granted.
                                if(all)
                                    initUiData()
                            }

                            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                                // A permanent denial opens the app's permission settings instead
                                // of finishing; the return is checked in onActivityResult.
                                if(permissions != null && never)
                                    XXPermissions.startPermissionActivity(
                                        this@MBaseActivity,
                                        permissions
                                    )
                                else{
                                    if(permissions != null)
                                        finish()
                                }
                            }

                        })
                                        },
                negativeButton = {
                                finish()
                }
            ).show()
        }
    }

    /**
     * Only views that are currently VISIBLE change. GONE frees their layout space and INVISIBLE
     * keeps it, so a GONE view passed with isGone false stays GONE.
     */
    fun hideView(vararg views:View,isGone:Boolean = true){
        views.forEach {
            if (it.visibility == View.VISIBLE){
                if (isGone){
                    it.visibility = View.GONE
                }else{
                    it.visibility = View.INVISIBLE
                }
            }
        }
    }

    fun showView(vararg views:View){
        views.forEach {
            if (it.visibility != View.VISIBLE){
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Wraps syncRun. The dialog shows before the IO work; a true result runs loadEnd and then
     * dismisses it, while false dismisses it and shows a toast unless noMsg is set.
     */
    fun convertFile(iORun: ()-> Boolean, loadEnd: (()->Unit)? = null, noMsg:Boolean = false){
         syncRun({
                    loadingDialog.show()
                }, {
                    iORun.invoke()
                }, {
                    loadEnd?.invoke()
                    loadingDialog.dismiss()
                }, {
                    loadingDialog.dismiss()
                    if (!noMsg)
                        RxToast.showToast("文件已删除或是加密文件")
                })
    }

    /**
     * The IO result of type T goes to loadEnd on the main thread, and the dialog is dismissed
     * after loadEnd returns.
     */
    fun <T> loadData(iORun: ()-> T, loadEnd: (T)->Unit ){
        GlobalScope.launch(Dispatchers.Main) {
            loadingDialog.show()
            val k = withContext((Dispatchers.IO)) {
                return@withContext iORun.invoke()
            }
            // Stops before touching views of an activity that was destroyed while the IO work ran.
            if (isDestroyed) return@launch
            loadEnd.invoke(k)
            loadingDialog.dismiss()
        }
    }

    /**
     * loadWork runs on the main thread before the IO block, and the Boolean from iORun chooses
     * mainRun when true or error when false.
     */
    fun syncRun(loadWork: (()->Unit)? = null,
                iORun: ()->Boolean,
                mainRun:()->Unit,
                error:(()->Unit)? = null){
            // Launched in GlobalScope, so the work is not cancelled when the activity is
            // destroyed; mainRun or error is then skipped.
            GlobalScope.launch(Dispatchers.Main) {
                loadWork?.invoke()
                val k = withContext((Dispatchers.IO)) {
                    return@withContext iORun.invoke()
                }
                if (isDestroyed) return@launch
                if(k) mainRun.invoke() else error?.invoke()
            }
    }

    companion object{
        /**
         * Request code for the document-tree picker started in getAndroid11Power.
         */
        private const val REQUEST_CODE_FOR_DIR = 11
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also passed here, so code 111 is handled in both callbacks.
        permissionsResultCallBack(requestCode)

        if (requestCode == REQUEST_CODE_FOR_DIR && data != null) {
            val treeUri = data.data ?: return

            // A persisted grant outlives a restart. Only the read and write bits of the returned
            // flags are kept, because those are the only flags this call accepts.
            contentResolver.takePersistableUriPermission(
                treeUri,
                data.flags and (Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
            // If the user picked a folder other than androidDataTreeUri, this check fails and
            // nothing further happens.
            if (isDataGrant(mContext)) {
                requestPermission()
            }
        }
        // A cancelled picker returns null data, which finishes the activity.
        if(requestCode == REQUEST_CODE_FOR_DIR && data == null){
            finish()
        }
        // Code 1025 re-checks the storage permission directly and finishes the activity when it is
        // still missing.
        if(requestCode == 1025){
            if(XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)){
                initUiData()
            }else{
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsResultCallBack(requestCode)
    }

    private fun permissionsResultCallBack(requestCode: Int) {
        if (requestCode == this.requestCode) {
            // If the permission is refused, a toast is shown and the activity finishes; otherwise
            // initUiData runs.
            if (ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                toast("获取权限失败")
                finish()
            } else {
               initUiData()
            }
        }
    }

    /**
     * A null class does nothing. The Serializable goes under the key "Serializable", and each map
     * entry becomes a string extra.
     */
    fun goActivity(objectActivity: Class<out Activity>?, msgMap: Map<String, String>? = null, objects: Serializable? = null) {
        if (objectActivity == null) return
        val intent = Intent(mContext, objectActivity)
        if (objects != null) {
            val bundle = Bundle()
            bundle.putSerializable("Serializable", objects)
            intent.putExtras(bundle)
        }
        msgMap?.forEach {
            intent.putExtra(it.key, it.value)
        }
        startActivity(intent)
    }

    /**
     * The dialog explains the step. Its positive button opens the tree picker at
     * androidDataTreeUri with the persistable and prefix flags, and the result returns under
     * REQUEST_CODE_FOR_DIR.
     */
    private fun getAndroid11Power(){
        val basicDialog = mContext.basicDialog(
            msg = getString(R.string.android11),
            positiveButton = {
                val intent = Intent("android.intent.action.OPEN_DOCUMENT_TREE")
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                val buildUri = DocumentFile.fromTreeUri(mContext, FileBean.androidDataTreeUri)
                intent.putExtra("android.provider.extra.INITIAL_URI", buildUri?.uri)
                startActivityForResult(intent, REQUEST_CODE_FOR_DIR)
                toast("请点击底部蓝色按钮")
            },
            negativeButton = {
                finish()
            }
        )
        basicDialog.show()
    }

    /**
     * Returns true only for a persisted grant whose URI equals androidDataTreeUri exactly and that
     * has both read and write access, so a grant on a parent or child folder does not count.
     */
    private fun isDataGrant(context: Context): Boolean {
        val contentResolver = context.contentResolver
        val persistedUriPermissions = contentResolver.persistedUriPermissions
        for (persistedUriPermission in persistedUriPermissions) {
            if (persistedUriPermission.uri.equals(FileBean.androidDataTreeUri)
                && persistedUriPermission.isWritePermission
                && persistedUriPermission.isReadPermission
            ) {
                return true
            }
        }
        return false
    }

    /**
     * With isBlack true, the status-bar icons turn dark for light content. The status bar is
     * transparent, the navigation bar is white, and barHide decides which bars are hidden.
     */
    fun initTopTheme(isBlack: Boolean, barHide: BarHide = BarHide.FLAG_SHOW_BAR){
        ImmersionBar.with(this)
            //Status bar color
            .statusBarColor(android.R.color.transparent)
            // Dark status bar font
            .statusBarDarkFont(isBlack)
            .navigationBarColor(R.color.white)
            // full screen
            .hideBar(barHide)
            .init()
    }
}
