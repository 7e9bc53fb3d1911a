/*
 * Runs once at app process start, because Android creates content providers as the app launches,
 * and it uses that moment to give LocalStorage the application context and then clear its active
 * records. It serves no data.
 */
package com.galmera.hulkadguidesdk.withdraw.internal

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class LocalStorageDataInvalidator : ContentProvider() {
    override fun onCreate(): Boolean {
        val app = context as Application
        val ctx = app.applicationContext
        // The context is handed to the storage singleton first, and only after that are the active
        // records removed.
        LocalStorage.INSTANCE.setAppContext(ctx)
        LocalStorage.INSTANCE.removeActiveRecords()

        return true
    }

    /**
     * Every data operation is a no-op: delete and update report 0 rows, while getType, insert and
     * query return null.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
