package com.valrobex.scanner

import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The app under test: MyApplication, with one external-files folder for the whole run. Robolectric
 * gives each test its own, but the app keeps its folders in statics (DocumentManage) and
 * FileProvider caches its roots, so every test must see the folder the first one set.
 */
class TestApp : MyApplication() {
    override fun onCreate() {
        ShadowEnvironment.setExternalStoragePublicDirectory(File("target/test-storage").absoluteFile.apply { mkdirs() }.toPath())
        super.onCreate()
    }
}
