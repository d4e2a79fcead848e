package com.dratetia.studentmobilesim.index.tangclass

import androidx.appcompat.app.AppCompatActivity
import com.dratetia.studentmobilesim.data.bean.ClassShowBeanClarity
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean

/**
 * The live classroom. Only the members that the compiled code uses so far are here: the ink board
 * reads the class roster and the course of the class in progress. The screen itself (video room,
 * MQTT channel, controls; see its extension files beside it) comes with the live-class work.
 */
class MeetingMainActivity : AppCompatActivity() {
    companion object {
        /** The class roster, by student id. */
        val stuMap: HashMap<String, ClassStudentInfoBean> = HashMap()

        /** The course of the class in progress. */
        lateinit var data: CourseLiveBean

        /** The class roster in the order the server lists it (the roll call draws from it). */
        val stuList: MutableList<ClassStudentInfoBean> = ArrayList()

        /** The signed-in student's own counts and switches. */
        var csbSelf: ClassShowBeanClarity = ClassShowBeanClarity()

        /** The teacher's 3840x2160 canvas over the student's classroom area, across and down. */
        var scaleW: Float = 1f
        var scaleH: Float = 1f
    }
}
