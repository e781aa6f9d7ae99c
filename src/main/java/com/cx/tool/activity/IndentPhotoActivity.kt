/*
 * Lets the user look up ID-photo specifications in the "photo" table and pick one for the camera
 * screen. Pressing the search button queries PhotoDAO with the typed text, copies a non-empty
 * result into searchList and swaps the hot-search layout for the result list; clearing the text
 * swaps them back. Picking a result, or a hot-search TextView through clickView, serializes that
 * PhotoInfo to a cache file and then opens the camera activity with "UseCamera" set to "证件照".
 */
package com.cx.tool.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cx.tool.R
import com.cx.tool.adapt.IdPhotoSearchAdapt
import com.cx.tool.bean.PhotoInfo
import com.cx.tool.dao.PhotoDAO
import com.cx.tool.databinding.ActivityIdPhotoBinding
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.util.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

class IndentPhotoActivity : MBaseActivity() {

    private var mBinder: ActivityIdPhotoBinding? = null

    private lateinit var searchAdapt: IdPhotoSearchAdapt
    internal val photoDAO: PhotoDAO by lazy { PhotoDAO() }
    /**
     * Runs at construction, before onCreate, so it triggers the lazy photoDAO; the hot-search rows
     * are loaded only once per activity.
     */
    private val rotSearchList: List<PhotoInfo> = photoDAO.selectByType(tableName, "热门搜索")

    /**
     * The adapter receives this same list instance, so changeIdPhotoData must fill it in place
     * rather than replace it.
     */
    private var searchList: MutableList<PhotoInfo> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinder = ActivityIdPhotoBinding.inflate(layoutInflater)
        val root = mBinder!!.root
        setContentView(root)


        searchAdapt = IdPhotoSearchAdapt(mContext, searchList)

        mBinder?.run {
            t1.setRightText(R.color.theme_color, "搜索方式", ::showSearchWay)

            searchEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Only an empty field restores the hot-search layout; typing different text
                    // keeps the old results visible until search is pressed again.
                    if (searchEdit.text.toString().isEmpty()) {
                        showView(rotInclude.rotLayout)
                        hideView(searchRv)
                    }
                }

            })

            searchBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val text = searchEdit.text.toString()
                    if (text.isEmpty()) return
                    // A null or empty result leaves both views as they are, and the user sees no
                    // message.
                    photoDAO.selectBySomeTip(tableName, text)?.run {
                        if (isNotEmpty()) {
                            changeIdPhotoData(this)
                            showView(searchRv)
                            hideView(rotInclude.rotLayout)
                        }
                    }
                }
            })

            searchAdapt.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, postion: Int, id: Long) {
                    // The position indexes searchList directly, which is valid because the adapter
                    // displays that same list.
                    val info = searchList[postion]
                    LogUtils.showLog("选择证件照:$info")
                    saveDx(info)
                    goActivity(ClassConstant.mCameraActivity, hashMapOf("UseCamera" to "证件照"))
                }
            })

            val linearLayoutManager = LinearLayoutManager(mContext)
            searchRv.layoutManager = linearLayoutManager
            searchRv.adapter = searchAdapt
        }


    }

    private fun showSearchWay() {
        AlertDialog.Builder(mContext)
            .setTitle("搜索方式")
            .setMessage(getString(R.string.id_photo_specification))
            .setPositiveButton("我知道了") { dialog: DialogInterface, _ ->
                dialog.dismiss()
            }
            .show()
    }


    /**
     * Writes the object with Java serialization to idPhotoSerializableName under
     * BaseApplication.cachePathBag, replacing any earlier file. A null photoInfo is written as a
     * null reference. An IOException is only printed, so callers still go on to open the camera.
     */
    private fun saveDx(photoInfo: PhotoInfo?) {
        try {
            // 创建一个文件输出流以将对象序列化到文件
            val path: File = BaseApplication.cachePathBag
            val targetFilePath: String = path.path + File.separator + idPhotoSerializableName
            val fileOutputStream = FileOutputStream(targetFilePath)
            val outputStream = ObjectOutputStream(fileOutputStream)

            // 将对象写入文件
            outputStream.writeObject(photoInfo)

            //close
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    internal fun changeIdPhotoData(idPhotoList: List<PhotoInfo>) {
        searchList.clear()
        for (ipf in idPhotoList) {
            searchList.add(ipf)
        }
        // Refreshes the whole list because every row may have changed.
        searchAdapt.notifyDataSetChanged()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The DAO is unusable after this point, so no query may run once the activity is being
        // destroyed.
        photoDAO.closeDao()

        mBinder = null
    }

    fun clickView(view: View) {
        if (view is TextView) {
            val text = view.text.toString()
            // The TextView's text is compared with specification_title; the first match wins, and
            // no match yields null, which saveDx still writes.
            val info: PhotoInfo? = rotSearchList.firstOrNull { data: PhotoInfo? -> data!!.specification_title == text }
            LogUtils.showLog("热门搜索:$info")
            saveDx(info)
            goActivity(ClassConstant.mCameraActivity, hashMapOf("UseCamera" to "证件照"))
        }
    }

    companion object {
        /**
         * Both queries use this table, and each saved selection goes to the same file name,
         * overwriting the previous one.
         */
        const val tableName = "photo"
        const val idPhotoSerializableName = "photoInfo.txt"
    }
}
