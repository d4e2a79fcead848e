/*
 * Keeps a single xUtils DbManager over a local SQLite file and offers save, lookup and delete
 * helpers, mostly for WorkExamCacheTable rows. Rows are grouped by ansId: the list and question-id
 * queries read that group, and two delete helpers clear it, while deleteObj removes one row
 * matched on saveOptTime and quesId. The database opens when the object is first touched, and
 * every helper shares that connection. Some helpers catch and discard exceptions, returning
 * nothing or an empty list, while others let them propagate to the caller.
 */
package com.dratetia.studentmobilesim.data.native_

import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import java.io.File
import org.xutils.DbManager
import org.xutils.db.table.TableEntity
import org.xutils.x

object DBUtils {

    /**
     * Assigned once in init and used by every helper below.
     */
    private val db: DbManager

    /**
     * Opens dratetia_native.db under Constant.cachePath once, on first use of DBUtils. At version 1
     * the upgrade hook does nothing.
     */
    init {
        db = x.getDb(
            DbManager.DaoConfig().setDbName("dratetia_native.db").setDbDir(File(Constant.cachePath))
                .setDbVersion(1).setDbOpenListener(object : DbManager.DbOpenListener {
                    override fun onDbOpened(db: DbManager) {
                        // Write-ahead logging is turned on each time the database opens, letting
                        // reads run alongside a write.
                        db.database.enableWriteAheadLogging()
                    }
                }).setDbUpgradeListener(object : DbManager.DbUpgradeListener {
                    override fun onUpgrade(db: DbManager, oldVersion: Int, newVersion: Int) {
                    }
                }).setTableCreateListener(object : DbManager.TableCreateListener {
                    override fun onTableCreated(db: DbManager, table: TableEntity<*>) {
                        AppUtils.outputLog2("onTableCreated：" + table.name)
                    }
                })
        )
    }

    fun saveObj(obj: Any) {
        try {
            // saveOrUpdate either inserts the object or updates its stored row; any failure is
            // swallowed, so the caller gets no sign that nothing was written.
            db.saveOrUpdate(obj)
        } catch (e: Exception) {

        }
    }

    fun deleteObj(obj: WorkExamCacheTable) {
        var obj: WorkExamCacheTable? = obj
        // Re-reads the stored row matching both saveOptTime and quesId so the delete acts on the
        // persisted entity; when no row matches, nothing is deleted.
        obj = db.selector(WorkExamCacheTable::class.java).where("saveOptTime", "=", obj!!.saveOptTime).and("quesId", "=", obj.quesId).findFirst()
        if (obj != null) {
            db.delete(obj)
        }
    }


    //删除该作业答题缓存题目ID
    fun deleteObjByAnsId(ansId: String) {
        try {
            // findAll can return null when no rows match, hence the null check before deleting.
            val objs = db.selector(WorkExamCacheTable::class.java).where("ansId", "=", ansId).findAll()
            if (objs != null) {
                db.delete(objs)
            }
        } catch (e: Exception) {

        }
    }

    //查询该作业答题缓存题目ID
    fun findWorkExamCacheListQuesId(ansId: String): List<String> {
        try {
            val objs = db.selector(WorkExamCacheTable::class.java).where("ansId", "=", ansId).findAll()
            if (objs != null) {
                val list = ArrayList<String>()
                for (obj in objs) {
                    val quesId = obj.quesId
                    // Each row adds one quesId, so duplicates are kept: three rows under one ansId
                    // give three ids.
                    list.addAll(listOf(quesId))
                }
                return list
            } else {
                return emptyList()
            }
        } catch (e: Exception) {
            // A query error yields the same empty list as having no matching rows.
            return emptyList()
        }
    }

    //查询该作业答题缓存项目列表
    fun findWorkExamCacheList(ansId: String): List<WorkExamCacheTable>? {
        // Unlike the helper above, exceptions are not caught here, and a null result is passed
        // straight to the caller.
        return db.selector(WorkExamCacheTable::class.java).where("ansId", "=", ansId).findAll()

    }

    //删除该作业答题缓存项目列表
    fun deleteWorkExamCacheList(ansId: String) {
        // Same work as deleteObjByAnsId, but any exception reaches the caller.
        val objs = db.selector(WorkExamCacheTable::class.java).where("ansId", "=", ansId).findAll()
        if (objs != null) {
            db.delete(objs)
        }
    }

    fun findWorkExamCacheById(id: String): WorkExamCacheTable? {
        // Matches on the "id" column and returns null when no row has it.
        return db.selector(WorkExamCacheTable::class.java).where("id", "=", id).findFirst()
    }
}
