/*
 * Maps one row of the xUtils table tb_work_exam_cache, keyed by a string id, which must be
 * assigned before saving because autoGen is false, and holding a question id, an answer id, the
 * answer content and a saved time.
 */
package com.dratetia.studentmobilesim.data.native_

import androidx.annotation.Keep
import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "tb_work_exam_cache", onCreated = "")
@Keep
class WorkExamCacheTable {
    @Column(autoGen = false, isId = true, name = "id", property = "NOT NULL")
    lateinit var id: String
    var json: String? = null
    @Column(name = "quesId")
    lateinit var quesId: String
    @Column(name = "saveOptTime")
    var saveOptTime: Long = 0;
    @Column(name = "ansContent")
    var ansContent: String? = null;
    @Column(name = "ansId")
    lateinit var ansId: String;
}
