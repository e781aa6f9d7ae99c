/*
 * Answers as the MediaStore provider in tests. insert records each display name and returns an id
 * equal to its position, so the first insert gets id 1. openFile maps that id to a file of the
 * same name in the cache's gallery folder, and an update that sets IS_PENDING to 0 marks the image
 * as saved. images() decodes only the marked files. Queries, deletes and types get fixed answers.
 */
package com.cx.tool.activity

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/** The device's MediaStore for tests: each inserted image becomes a file named by its display name. */
class Gallery : ContentProvider() {
    /**
     * Display names in insert order, so index i belongs to id i + 1.
     */
    private val names = mutableListOf<String>()
    private val done = mutableSetOf<String>()

    /**
     * Ids start at 1, so id 3 maps to names[2]; an id that was never inserted throws.
     */
    private fun file(uri: Uri) = File(context!!.cacheDir, "gallery/" + names[ContentUris.parseId(uri).toInt() - 1]).apply { parentFile!!.mkdirs() }

    /** The images saved (written and no longer pending) by display name. */
    fun images(): Map<String, Bitmap> = synchronized(done) { done.toList() }.associateWith { BitmapFactory.decodeFile(File(context!!.cacheDir, "gallery/$it").path) }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        names.add(values!!.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        return ContentUris.withAppendedId(uri, names.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri) = "image/jpeg"
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?): Int {
        // Only an update that sets IS_PENDING to 0 marks the image; any other update changes
        // nothing but still returns 1.
        if (v?.getAsInteger(MediaStore.Images.Media.IS_PENDING) == 0) synchronized(done) { done.add(names[ContentUris.parseId(uri).toInt() - 1]) }
        return 1
    }

    companion object {
        fun install(): Gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
    }
}
