/*
 * Keeps one mutable Activity class slot per screen in a singleton; every slot starts null and
 * stays null until code elsewhere assigns it, so readers must handle null.
 */
package com.valrobex.base.constant

import android.app.Activity

object ClassConstant {
    /**
     * Slots hold Class objects, not instances; as plain vars on an object, any assignment is seen
     * app-wide, with no synchronization applied.
     */
    var imageEnhanceActivity: Class<out Activity>?=null
    var mCameraActivity: Class<out Activity>?=null
    var wordDiscernActivity: Class<out Activity>?=null
    var cardDiscernActivity: Class<out Activity>?=null
    var tableDiscernActivity: Class<out Activity>?=null
    var createIndentPhotoActivity: Class<out Activity>?=null
    var agreementContentActivity: Class<out Activity>?=null
    var fileScannerActivity: Class<out Activity>?=null
    var imageToPDFActivity: Class<out Activity>?=null
    var papersScannerActivity: Class<out Activity>?=null
    var imageBeWordActivity: Class<out Activity>?=null
    var photoTranslationActivity: Class<out Activity>?=null
    var translateActivity: Class<out Activity>?=null
    var papersAutoSaveActivity: Class<out Activity>?=null
    var photoSearchProblemActivity: Class<out Activity>?=null
    var buyVipActivity: Class<out Activity>?=null
    var keFuActivity: Class<out Activity>?=null
}
