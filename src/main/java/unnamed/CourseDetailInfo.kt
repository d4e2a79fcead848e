package unnamed

import com.dratetia.studentmobilesim.data.bean.ResMediaBean
import kotlinx.serialization.Serializable

/**
 * A resource's details as PageRequestApi.fetch answers them: its media files, one per clarity, and
 * the original file (played when no media file is listed).
 */
@Serializable
data class CourseDetailInfo(
    val resMediaList: List<ResMediaBean> = emptyList(),
    val resPath: String = ""
)
