/*
 * Wraps two service interfaces from ServiceLocator: one fetches a user's course details and the
 * other fetches a video status result for a URL.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.VideoStatusBean

class CourseRequestHelper : BaseRepository() {

    val pageService = ServiceLocator.create(PageRequestApi::class.java)

    val fileRequest = ServiceLocator.create(FileRequestApi::class.java)

    /**
     * The details are returned only when the response body's code is 200; a missing body or any
     * other code, 7082 included, gives null.
     */
    suspend fun fetchData(username: String): CourseDetailInfo? {
        val pagePrResult = pageService.fetch(username)
        pagePrResult.data?.let {
            if (it.code == 7082) {
                return null
            }
            if (it.code == 200) {
                return it.data
            }
        }
        return null
    }

    suspend fun fetchResult(url: String): ResultBean<VideoStatusBean> {
        val result = fileRequest.fetch(url)
        return result.data as ResultBean<VideoStatusBean>
    }

}
