package com.valrobex.base.constant

import android.app.Activity

/**
 * Every entry is null until assigned at runtime, so callers must check for null before starting an
 * activity from one of these.
 */
object ClassConstant {
    var ImageEnhanceActivity: Class<out Activity>?=null
    var MCameraActivity: Class<out Activity>?=null
    var wordDiscernActivity: Class<out Activity>?=null
    var CardDiscernActivity: Class<out Activity>?=null
    var TableDiscernActivity: Class<out Activity>?=null
    var CreateIndentPhotoActivity: Class<out Activity>?=null
    var AgreementContentActivity: Class<out Activity>?=null
    var FileScannerActivity: Class<out Activity>?=null
    var ImageToPDFActivity: Class<out Activity>?=null
    var PapersScannerActivity: Class<out Activity>?=null
    var ImageBeWordActivity: Class<out Activity>?=null
    var PhotoTranslationActivity: Class<out Activity>?=null
    var translateActivity: Class<out Activity>?=null
    var PapersAutoSaveActivity: Class<out Activity>?=null
    var PhotoSearchProblemActivity: Class<out Activity>?=null
    var BuyVipActivity: Class<out Activity>?=null
    var KeFuActivity: Class<out Activity>?=null
}
