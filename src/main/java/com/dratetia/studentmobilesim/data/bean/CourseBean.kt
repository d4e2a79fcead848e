package com.dratetia.studentmobilesim.data.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * A course: the course of a catalogue resource (MenuResourcesBean.course: cover and name) and a
 * row of the recorded-course list (id, cover, name, teacher, creation time). Parcelled by hand in
 * the same order as it is read back.
 */
@Serializable
data class CourseBean(
    val courseId: String = "",
    val courseName: String? = null,
    val coverPath: String? = null,
    val courseCover: String? = null,
    val teacherName: String? = null,
    val createTime: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.courseId)
        dest.writeString(this.courseName)
        dest.writeString(this.coverPath)
        dest.writeString(this.courseCover)
        dest.writeString(this.teacherName)
        dest.writeString(this.createTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseBean> = Creator()
    }

    class Creator : Parcelable.Creator<CourseBean> {
        override fun createFromParcel(parcel: Parcel): CourseBean {
            return CourseBean(
                parcel.readString() ?: "",
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CourseBean?> {
            return arrayOfNulls(size)
        }
    }
}
