/*
 * Four string codes, "101" to "104", kept as shared constants for kinds of profile change.
 */
package com.dratetia.studentmobilesim.index.mine.personal;

public final class PersonalProfileActivityKt {

    public static final String CHANGE_EMAIL = "104";

    public static final String CHANGE_ID_NUMBER = "103";

    public static final String CHANGE_NAME_CN = "101";

    public static final String CHANGE_NAME_EN = "102";
}
