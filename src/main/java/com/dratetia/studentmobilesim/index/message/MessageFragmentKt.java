/*
 * Event type key that MessageFragment matches to update its count text.
 */
package com.dratetia.studentmobilesim.index.message;

public final class MessageFragmentKt {
    public static final String MESSAGEFRAGMENT_UPDATEDELETECOUNT = "MESSAGEFRAGMENT_UPDATEDELETECOUNT";
}
