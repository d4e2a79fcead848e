/*
 * Models a response with a nullable list of book entries plus error text, error code and success
 * marker; each entry carries paging fields alongside its book details.
 */
package com.dratetia.studentmobilesim.index.message

data class BookBean(
    var content: List<Content>?,
    val error: String,
    val errorCode: Int,
    var success: String?
) {
    /**
     * Only bookId is non-null here; every other entry field accepts null.
     */
    data class Content(
        var bookCover: String?,
        var bookDesc: String?,
        var bookEditor: String?,
        var bookId: String,
        var bookIsbn: String?,
        var bookName: String?,
        var bookOrder: Int?,
        var bookPublisher: String?,
        var bookSetCode: String?,
        var bookState: String?,
        var bookVolume: String?,
        var currPage: Int?,
        var currentResult: Int?,
        var entityOrField: Boolean?,
        var pageSize: Int?,
        var pageStr: String?,
        var totalPage: Int?,
        var totalResult: Int?
    )
}
