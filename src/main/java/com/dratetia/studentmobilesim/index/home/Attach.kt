/*
 * One attachment of an article, with ext, name, ossurl and size all kept as strings.
 */
package com.dratetia.studentmobilesim.index.home

data class Attach (
    val ext: String,
    val name: String,
    val ossurl: String,
    val size: String
    )
