package com.valrobex.scanner

import androidx.core.content.FileProvider
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The app under test: MyApplication, with one external-files folder for the whole run. Robolectric
 * gives each test its own, but the app keeps its folders in statics (DocumentManage), so every test
 * must see the folder the first one set; FileProvider's cached roots (the data folder changes) are
 * dropped.
 */
class TestApp : MyApplication() {
    override fun onCreate() {
        ShadowEnvironment.setExternalStoragePublicDirectory(File("target/test-storage").absoluteFile.apply { mkdirs() }.toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        super.onCreate()
    }
}
