/*
 * Holds the storage key names for the saved user name and password.
 */
package com.dratetia.studentmobilesim.index.mine.account.login;

public final class LoginActivityKt {
   public static final String SP_USER_NAME = "SP_USER_NAME";
   public static final String SP_USER_PWD = "SP_USER_PWD";
}
