/*
 * Attachment name, path and type that downFile reads from page JSON.
 */
package com.dratetia.studentmobilesim.utils

data class RecBean (var quesAttachName:String, var quesAttachPath:String ,
var ansAttachType:String)
