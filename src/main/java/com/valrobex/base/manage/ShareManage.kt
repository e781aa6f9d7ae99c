/*
 * Launches Android share choosers that send one local file. Each method turns the path into a
 * content URI through FileProvider under packageName + ".fileprovider", puts it in EXTRA_STREAM
 * with a MIME type and starts a chooser titled shareText. A null path makes the first three
 * methods return at once; initShareIntent instead builds one intent per accepting app, leaving out
 * Bluetooth ones.
 */
package com.valrobex.base.manage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

class ShareManage {
    val shareText = "Share"

    fun sharePDFFile(context: Context, filePath: String?) {
        if (filePath == null) {
            return
        }
        val share = Intent(Intent.ACTION_SEND)
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this provider authority.
        val contentUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            File(filePath)
        )
        share.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The grant flags let the chosen app open the content URI through this app's provider.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        share.putExtra(Intent.EXTRA_STREAM, contentUri)
        share.type = Companion.pdf
        context.startActivity(Intent.createChooser(share, shareText))
    }

    fun shareFile(context: Context, filePath: String?, fileType: String = "*/*") {
        if (filePath == null) {
            return
        }
        val share = Intent(Intent.ACTION_SEND)
        val contentUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            File(filePath)
        )
        share.putExtra(Intent.EXTRA_STREAM, contentUri)
        share.type = fileType
        context.startActivity(Intent.createChooser(share, shareText))
    }

    fun shareImage(context: Context, imagePath: String?) {
        if (imagePath == null) {
            return
        }
        val intent = Intent()
        val contentUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            File(imagePath)
        )
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        intent.type = Companion.image
        context.startActivity(Intent.createChooser(intent, shareText))
    }

    /**
     * Queries the apps that accept ACTION_SEND with the pdf MIME type and builds a chooser limited
     * to them.
     */
    fun initShareIntent(context: Context, imagePath: String){
        val type = pdf
        var shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = type
        // Launch sharable apps (modified to remove all Bluetooth app(s)).
        val resInfo = context.packageManager.queryIntentActivities(shareIntent, 0)
        if (resInfo.isNotEmpty()) {
            val targetedShareIntents: MutableList<Intent> = ArrayList()
            val contentUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                File(imagePath)
            )
            for (info in resInfo) {
                val targeted = Intent(Intent.ACTION_SEND)
                targeted.type = type
                val activityInfo = info.activityInfo
                // Matching is a plain substring test on package and activity name, so any name
                // containing "bluetooth" is dropped.
                if (activityInfo.packageName.contains("bluetooth") || activityInfo.name.contains("bluetooth")) {
                    continue
                }
                when {
                    activityInfo.packageName.contains("gm") ||
                            activityInfo.name.contains("mail") -> {
                        targeted.putExtra(Intent.EXTRA_TEXT, "")
                    }
                    activityInfo.packageName.contains("zxing") -> {
                        targeted.putExtra(Intent.EXTRA_TEXT, "")
                    }
                    else -> {
                        targeted.putExtra(Intent.EXTRA_TEXT, "")
                    }
                }
                // Pinning the package makes each intent open exactly that app; only read
                // permission is granted here.
                targeted.setPackage(activityInfo.packageName)
                targeted.putExtra(Intent.EXTRA_STREAM, contentUri)
                targeted.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                targetedShareIntents.add(targeted)
            }
            // The first targeted intent becomes the chooser's base and the rest go in
            // EXTRA_INITIAL_INTENTS; e.g. three apps with one Bluetooth app leave two intents, one
            // base and one extra.
            var chooserIntent: Intent? =
                Intent.createChooser(targetedShareIntents.removeAt(0), "Select app to share")
            if (chooserIntent == null) {
                return
            }
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                targetedShareIntents.toTypedArray()
            )
            // The stream is put on the chooser as well as on each targeted intent, so the
            // individual targets carry the file along with EXTRA_TEXT.
            chooserIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            try {
                // The chooser is wrapped in a second chooser before launch; a missing handler
                // shows a short toast instead of crashing.
                context.startActivity(Intent.createChooser(chooserIntent, shareText))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    "Can't find share component to share",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    /**
     * MIME types for the intent type field.
     */
    companion object {
        /**
         * Every call builds a new ShareManage rather than returning a shared one.
         */
        fun getInstant(): ShareManage = ShareManage()

        const val doc = "application/msword"
        const val pdf = "application/pdf"
        const val image = "image/*"
        const val txt = "text/plain"
        const val xls = "application/vnd.ms-excel"
    }
}
