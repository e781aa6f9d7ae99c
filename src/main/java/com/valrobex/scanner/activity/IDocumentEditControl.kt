/*
 * Lists the storage operations DocumentEditActivity hands off; all but onMoveData answer directly,
 * while the move reports back through ResultCallBack.
 */
package com.valrobex.scanner.activity

import com.valrobex.base.db.DiscernFileBean

interface IDocumentEditControl {
    fun onLocalData(directoryName: String): ArrayList<DiscernFileBean>

    fun onMoveData(fileList: ArrayList<DiscernFileBean>,mbDir:String,onResultCallBack: ResultCallBack)

    /**
     * The caller closes its screen on true and keeps the selection on false.
     */
    fun onHeBingData(fileList: ArrayList<DiscernFileBean>):Boolean

    fun onSaveData(fileList: ArrayList<DiscernFileBean>)

    fun onExportData(fileList: ArrayList<DiscernFileBean>)

    /**
     * Called once per selected file; only files that return true are dropped from the screen's
     * lists.
     */
    fun onDeleteData(data: DiscernFileBean):Boolean


    interface ResultCallBack{
        /**
         * 有数据返回的回调
         */
        fun onResultCallBack()
        /**
         * 出错时的回调
         */
        fun onErrorCallBack()
    }
}
