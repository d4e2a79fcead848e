package unnamed

import com.dratetia.studentmobilesim.data.bean.ResMediaBean
import kotlinx.serialization.Serializable

/** A resource's details as PageRequestApi.fetch answers them: its media files, one per clarity. */
@Serializable
data class CourseDetailInfo(
    val resMediaList: List<ResMediaBean> = emptyList()
)
