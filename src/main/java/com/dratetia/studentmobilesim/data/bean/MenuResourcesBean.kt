/*
 * Holds one course menu resource entry so that kotlinx.serialization can decode it and Android can
 * pass it between components as a Parcelable. The Parcelable side is written by hand.
 * writeToParcel emits every field in declaration order, and the nested Creator reads them back in
 * that same order to call the constructor. Each nullable nested value (the media list, Res and
 * CourseBean) is preceded by an Int flag: 0 for null, 1 for present.
 */
package com.dratetia.studentmobilesim.data.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

/**
 * The default values let the serializer build an instance when the input omits a field. Because
 * resMediaList defaults to an empty list rather than null, such an instance is parcelled with flag
 * 1 and count 0.
 */
@Serializable
data class MenuResourcesBean(
    val attachFileTypeCode: String? = null,
    val attachTypeCode: String? = null,
    val courseCreatDate: String? = null,
    val courseId: String = "",
    val courseName: String = "",
    val coverPath: String? = null,
    val menuResourcesDate: String? = null,
    val menuResourcesId: String = "",
    val resMediaList: List<ResMediaBean>? = emptyList(),
    val res: Res? = null,
    val course: CourseBean? = null,
    var resCover: String? = null,
    val resFileId: String? = null,
    val resId: String? = null,
    var resName: String? = null,
    val resPath: String? = null,
    var resSize: String? = null,
    val syscoursMenuName: String? = null,
    val syscourseMenuId: String = "",
    val syscourseMenuTxt: String? = null,
    val syscourseSortId: String? = null,
    val teacherHeadimgUrl: String? = null,
    val teacherRealname: String? = null,
    val transcodeState: String? = null,
    var videoLength: Int = 0, //视频总长度
    val videoPlaybackLength: Int = 0,
    var videoWherePlayAt: Int = -1, //初始值为-1，是为了识别此course是否从未播放过
    var syscourseVideoRecordId: String? = null, //视频播放记录的Id
) : Parcelable {

    @Serializable
    data class Res(
        val resCover: String = "",
        val resName: String = "",
        val resSize: String = "",
    ): Parcelable {
        /**
         * Returning 0 declares that no file descriptors are in the flattened contents; the outer
         * describeContents does the same.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.resCover)
            dest.writeString(this.resName)
            dest.writeString(this.resSize)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Res> = Creator()
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them. The !! assertions hold
         * for parcels written by writeToParcel, because the Res fields are non-null.
         */
        class Creator : Parcelable.Creator<Res> {
            override fun createFromParcel(parcel: Parcel): Res {
                return Res(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Res?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {  // 序列化的过程
        dest.writeString(attachFileTypeCode)
        dest.writeString(attachTypeCode)
        dest.writeString(courseCreatDate)
        dest.writeString(courseId)
        dest.writeString(courseName)
        dest.writeString(coverPath)
        dest.writeString(menuResourcesDate)
        dest.writeString(menuResourcesId)
        // A null list writes only flag 0. A list of two items writes 1, 2, then item one, then
        // item two. An empty list writes 1, 0 and comes back as an empty list, not null.
        if (resMediaList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(resMediaList.size)  // 要写入resMediaList内的List中的元素个数
            for (resMediaBean in resMediaList) {
                resMediaBean.writeToParcel(dest, flags)   // 序列化时，可在data class内需要序列化的属性之间加一层判断，判断是否为null值，然后分别:
                // 释义为 (1) 将标识位写入到Parcel; (2) 若是null值即不存；(3) 若不是即需将ResMediaBean的元素个数写入Parcel，再序列化ResMediaBean内的数据
            }
        }
        // The reader consumes this flag before deciding whether to decode Res or CourseBean, so
        // the flag must sit directly ahead of the object's own data.
        if (res == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            res.writeToParcel(dest, flags)
        }
        if (course == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            course.writeToParcel(dest, flags)
        }
        dest.writeString(resCover)
        dest.writeString(resFileId)
        dest.writeString(resId)
        dest.writeString(resName)
        dest.writeString(resPath)
        dest.writeString(resSize)
        dest.writeString(syscoursMenuName)
        dest.writeString(syscourseMenuId)
        dest.writeString(syscourseMenuTxt)
        dest.writeString(syscourseSortId)
        dest.writeString(teacherHeadimgUrl)
        dest.writeString(teacherRealname)
        dest.writeString(transcodeState)
        // The three Ints come after the strings, and their order must match the reads in
        // createFromParcel.
        dest.writeInt(videoLength)
        dest.writeInt(videoPlaybackLength)
        dest.writeInt(videoWherePlayAt)
        dest.writeString(syscourseVideoRecordId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuResourcesBean> = Creator()
    }

    class Creator : Parcelable.Creator<MenuResourcesBean> {
        /**
         * Each read takes the next value in the parcel, so these reads must mirror writeToParcel
         * exactly. Adding, removing or reordering a field on one side only shifts every later
         * value into the wrong property.
         */
        override fun createFromParcel(parcel: Parcel): MenuResourcesBean {
            val attachFileTypeCode = parcel.readString()
            val attachTypeCode = parcel.readString()
            val courseCreatDate = parcel.readString()
            // Non-null properties are asserted with !!. writeToParcel writes them from non-null
            // values, so a parcel it produced holds no null here.
            val courseId = parcel.readString()!!
            val courseName = parcel.readString()!!
            val coverPath = parcel.readString()
            val menuResourcesDate = parcel.readString()
            val menuResourcesId = parcel.readString()!!
            var resMediaList: MutableList<ResMediaBean>? = null
            // 先读取标识位，不为0时再读取元素个数并逆序列化
            if (parcel.readInt() != 0) {
                val resMediaBeanCount = parcel.readInt()
                // The count read from the parcel sets the initial capacity, so the list is
                // allocated once.
                val list = ArrayList<ResMediaBean>(resMediaBeanCount)
                repeat(resMediaBeanCount) {
                    // parcelableCreator from kotlinx.parcelize supplies the creator of
                    // ResMediaBean, which must read the layout that ResMediaBean.writeToParcel
                    // wrote above.
                    list.add(parcelableCreator<ResMediaBean>().createFromParcel(parcel))
                }
                resMediaList = list
            }
            // Flag 0 yields null without reading further; any other value hands the parcel to the
            // nested creator.
            val res = if (parcel.readInt() == 0) null else Res.CREATOR.createFromParcel(parcel)
            val course = if (parcel.readInt() == 0) null else CourseBean.CREATOR.createFromParcel(parcel)
            val resCover = parcel.readString()
            val resFileId = parcel.readString()
            val resId = parcel.readString()
            val resName = parcel.readString()
            val resPath = parcel.readString()
            val resSize = parcel.readString()
            val syscoursMenuName = parcel.readString()
            val syscourseMenuId = parcel.readString()!!
            val syscourseMenuTxt = parcel.readString()
            val syscourseSortId = parcel.readString()
            val teacherHeadimgUrl = parcel.readString()
            val teacherRealname = parcel.readString()
            val transcodeState = parcel.readString()
            val videoLength = parcel.readInt()
            val videoPlaybackLength = parcel.readInt()
            // The position is restored as written, so the -1 marker survives a round trip.
            val videoWherePlayAt = parcel.readInt()
            val syscourseVideoRecordId = parcel.readString()
            // Arguments are positional and follow the constructor's declaration order, so any
            // reordering of properties must be reflected here.
            return MenuResourcesBean(
                attachFileTypeCode,
                attachTypeCode,
                courseCreatDate,
                courseId,
                courseName,
                coverPath,
                menuResourcesDate,
                menuResourcesId,
                resMediaList,
                res,
                course,
                resCover,
                resFileId,
                resId,
                resName,
                resPath,
                resSize,
                syscoursMenuName,
                syscourseMenuId,
                syscourseMenuTxt,
                syscourseSortId,
                teacherHeadimgUrl,
                teacherRealname,
                transcodeState,
                videoLength,
                videoPlaybackLength,
                videoWherePlayAt,
                syscourseVideoRecordId
            )
        }

        override fun newArray(size: Int): Array<MenuResourcesBean?> {
            return arrayOfNulls(size)
        }
    }
}
