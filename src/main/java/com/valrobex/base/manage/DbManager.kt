/*
 * Opens the writable database file "discern_file.db" in initDb and keeps the one session built
 * from it for daoSession.
 */
package com.valrobex.base.manage

import android.content.Context
import com.valrobex.base.db.DaoMaster
import com.valrobex.base.db.DaoSession

object DbManager {
    private lateinit var mDaoMaster: DaoMaster
    private lateinit var mDaoSession: DaoSession

    fun initDb(context: Context) {
        mDaoMaster = DaoMaster(
            DaoMaster.DevOpenHelper(
                context,
                "discern_file.db",
                null
            ).writableDatabase
        )
        mDaoSession = mDaoMaster.newSession()
    }

    /**
     * Reading this before initDb has run throws UninitializedPropertyAccessException from the
     * lateinit field.
     */
    val daoSession: DaoSession
        get() = mDaoSession
}
