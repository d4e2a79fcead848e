/*
 * Holds one result code constant, 111.
 */
package com.dratetia.studentmobilesim.index.message;

public final class SendMsgActivityKt {
    public static final int SENDMESSACTIVITY_RESULT_OK = 111;
}
