/*
 * Singleton that reads the current student's data from the object returned by
 * BaseApplication.e.a(); it keeps no state, so each call reads afresh.
 */
package com.dratetia.studentmobilesim.utils;

import com.dratetia.studentmobilesim.basex.BaseApplication;
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean;

import org.jetbrains.annotations.NotNull;

public final class UserUtils {

    @NotNull
    public static final UserUtils INSTANCE = new UserUtils();

    private UserUtils() {
    }

    @NotNull
    public final String userName() {
        return BaseApplication.e.a().g().getStuCnname();
    }

    @NotNull
    public final String userId() {
        // Unlike userName and user, the id is read through h(), not g().
        return BaseApplication.e.a().h().getStuId();
    }

    @NotNull
    public final StudentInfoBean user() {
        return BaseApplication.e.a().g();
    }
}
