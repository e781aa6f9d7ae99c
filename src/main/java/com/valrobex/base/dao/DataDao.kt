/*
 * Wraps greenDAO access to the DiscernFileBean table through the shared DbManager.daoSession, with
 * insert-or-replace, update, load and delete calls. The write methods add, update, deleteById and
 * clear set the companion flag runDB to true, and nothing here resets it. Most write methods catch
 * exceptions and return false rather than throwing.
 */
package com.valrobex.base.dao

import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.db.DiscernFileBeanDao
import com.valrobex.base.manage.DbManager

//加载文件数据库
class DataDao {

    /**
     * The flag lives in the companion object, so every DataDao instance shares the same value.
     */
    companion object {
        //数据库操作标记-添加/更新/删除时置为true
        var runDB: Boolean = false
    }

    /**添加数据-没有则插入，有则更新*/
    fun add(data: DiscernFileBean): Boolean {
        var res = true
        // The flag is set before the write runs, so it is true even when the insert throws and
        // false is returned.
        runDB = true
        try {
            DbManager.daoSession.discernFileBeanDao.insertOrReplace(data)
        } catch (e: Exception) {
            res = false
        }
        return res
    }

    /**修改数据*/
    fun update(data: DiscernFileBean) {
        runDB = true
        // This call has no try block, so any exception goes to the caller. Setting runDB here does
        // not depend on whether the update succeeds.
        DbManager.daoSession.discernFileBeanDao.update(data)
    }

    /**查询all-查询所有数据*/
    fun queryAll(): List<DiscernFileBean> {
        return DbManager.daoSession.discernFileBeanDao.loadAll()
    }

    /**查询byFileName, 查询是否有相同文件名的数据，有则返回id，没有返回-1*/
    fun queryByFileName(name: String): Long {
        val data = DbManager.daoSession.discernFileBeanDao.queryBuilder()
            .where(DiscernFileBeanDao.Properties.FileName.eq(name))
            .unique()
        if (data != null) {
            return data.id
        }
        // A result of -1 means no match, so callers must test for it before treating the value as
        // a row id.
        return -1
    }

    /**查询byId，查询对应的文件数据*/
    fun queryById(key: Long): DiscernFileBean? {
        return DbManager.daoSession.load(DiscernFileBean::class.java, key)
    }

    /**添加或替换多个实体*/
    fun insertMultiple(pEntityList: List<DiscernFileBean>): Boolean {
        return try {
            // The inserts run in one transaction, so one failure rolls back the whole list and the
            // method returns false. Unlike the other writes, this method does not set runDB.
            DbManager.daoSession.runInTx {
                for (data in pEntityList) {
                    DbManager.daoSession.insertOrReplace(data)
                }
            }
            true
        } catch (pE: Exception) {
            pE.printStackTrace()
            false
        }
    }

    /**删除单个数据-byId*/
    fun deleteById(id: Long): Boolean {
        var res = true
        runDB = true
        try {
            DbManager.daoSession.discernFileBeanDao.deleteByKey(id)
        } catch (e: Exception) {
            res = false
        }
        return res
    }
    /**删除当前表所有数据*/
    fun clear(): Boolean {
        var res = true
        runDB = true
        try {
            DbManager.daoSession.discernFileBeanDao.deleteAll()
        } catch (e: Exception) {
            res = false
        }
        return res
    }

}
