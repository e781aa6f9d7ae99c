/*
 * Lets the user pick several images from the device's external MediaStore image collection, then
 * either returns their file paths to the caller or hands them to a scanner screen. onCreate reads
 * the mode extra and calls loadImages, which shows a loading dialog and starts MyThread. That
 * thread queries MediaStore, fills imageList with content URIs and posts message 1 to MyHandler,
 * which builds the grid and dismisses the dialog. Taps toggle URIs in choiceImageList, and the
 * complete button turns them into paths through ImagePathTool. Both helper classes reach the
 * activity only through a WeakReference.
 */
package com.valrobex.base.activity

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.R
import com.valrobex.base.adapt.AlbumAdapter
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.ImagePathTool
import com.valrobex.base.viewmodel.CameraViewModel

import java.lang.ref.WeakReference

class MapDepotActivity : AppCompatActivity(),AdapterView.OnItemClickListener  {

    val mContext: MapDepotActivity by lazy { this }
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(mContext) }
    lateinit var nowMode : String
    private val imageList: MutableList<Uri> = mutableListOf()
    private lateinit var recyclerView: RecyclerView
    private var albumAdapter: AlbumAdapter? = null
    private lateinit var myThread : MyThread
    private var myHandler : MyHandler = MyHandler(this)
    private var choiceImageList = mutableListOf<Uri>()
    private var columns = 0
    private var imageSize = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_depot)

        // A missing extra falls back to noMode, so only a caller passing backChoiceImageList gets
        // a result back; any other value takes the scanner route.
        nowMode = intent.getStringExtra(backChoiceKey) ?: noMode
        recyclerView = findViewById(R.id.map_depot_rv)
        findViewById<View>(R.id.return_iv).setOnClickListener { finish() }
        findViewById<View>(R.id.complete_tv).setOnClickListener {
            // With nothing selected, a toast is shown and the screen stays open.
            if (choiceImageList.isEmpty()){
                RxToast.showToast("请至少选择一张图片")
                return@setOnClickListener
            }

            val pathList = mutableListOf<String>()
            // Paths follow selection order, because each new tap appends to choiceImageList.
            for (targetUri in choiceImageList) {
                pathList.add(ImagePathTool.getRealPathFromURI(targetUri))
            }
            if (nowMode == backChoiceImageList){
                val intent = Intent()
                // The cast relies on mutableListOf producing an ArrayList on the JVM; the result
                // goes back with resultCode 454 under backChoiceKey.
                intent.putStringArrayListExtra(backChoiceKey, pathList as ArrayList<String>?)
                setResult(resultCode, intent)
            }else{
                // The paths travel through BaseApplication rather than the intent, which carries
                // no extras, and the camera state is set to DuoZhangTake before the scanner opens.
                CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
                BaseApplication.setMoreImagePathList(pathList)
                val intent = Intent(mContext, ClassConstant.fileScannerActivity)
                startActivity(intent)
            }
            finish()
        }
        loadImages()
    }

    /**
     * Called from MyHandler once loading ends; the null check means the adapter and the
     * three-column grid are set up only on the first call.
     */
    private fun setRecyclerView() {
        columns = 3
        imageSize = recyclerView.width / columns
        if (albumAdapter == null) {
            albumAdapter = AlbumAdapter(mContext, imageList)
            recyclerView.layoutManager = GridLayoutManager(mContext, columns)
            recyclerView.adapter = albumAdapter
            albumAdapter?.setOnItemClickListener(this)
        }
    }

    private fun loadImages(){
        loadingDialog.show()
        myThread = MyThread(this)
        myThread.start()
    }


    /**
     * Each tap toggles membership, so a second tap on the same image deselects it; position
     * indexes imageList, the list the adapter was built from.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        val targetUri = imageList[position]
        if (choiceImageList.contains(targetUri)){
            choiceImageList.remove(targetUri)
        }else{
            choiceImageList.add(targetUri)
        }
    }

    /**
     * Created as a field while the activity is being constructed, so it handles messages on that
     * thread's Looper; if the activity has been collected, the calls are skipped.
     */
    class MyHandler(mapDepotActivity: MapDepotActivity) : Handler() {
        private val browseMapDepotActivityWeakReference = WeakReference(mapDepotActivity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val browseMapDepotActivity = browseMapDepotActivityWeakReference.get()
            if (msg.what == 1) {
                browseMapDepotActivity?.setRecyclerView()
                browseMapDepotActivity?.loadingDialog?.dismiss()
            }
        }
    }

    class MyThread(mapDepotActivity: MapDepotActivity) : Thread() {
        private val browseMapDepotActivityWeakReference = WeakReference(mapDepotActivity)
        override fun run() {
            super.run()
            // If the activity is already gone, both the query and the message are skipped and the
            // loading dialog is never dismissed.
            val mapDepotActivity: MapDepotActivity? = browseMapDepotActivityWeakReference.get()
            if (mapDepotActivity != null) {
                val contentResolver: ContentResolver = mapDepotActivity.contentResolver
                // The query uses all columns and no filter, sorted by DATE_ADDED descending, so
                // the newest images come first.
                val cursor: Cursor? = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC "
                )
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val id: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID))
                        // Each row becomes a content URI built from its _ID, not a file path.
                        val targetUri: Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                        mapDepotActivity.imageList.add(targetUri)
                    }
                    cursor.close()
                }
            }
            if (mapDepotActivity != null) {
                val message: Message = Message()
                message.what = 1
                // what = 1 is the only code MyHandler acts on.
                mapDepotActivity.myHandler.sendMessage(message)
            }
        }
    }

    companion object {
        const val backChoiceKey = "backChoiceKey"
        const val noMode = "noMode"
        const val backChoiceImageList = "backChoiceImageList"
        const val requestCode = 4
        const val resultCode = 454
    }
}
