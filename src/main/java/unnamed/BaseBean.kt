package unnamed

/** Base of the app's list-row beans (SystemCourseFilterBean.Teacher); it adds no members. */
abstract class BaseBean
