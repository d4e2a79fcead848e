/*
 * Layout fragment contract: add a podium entry's tile, remove a user's tile by id, and switch
 * camera mode.
 */
package com.dratetia.studentmobilesim.index.tangclass.fragment.clayout;

import com.dratetia.studentmobilesim.data.bean.ClassConfiguration;

import org.jetbrains.annotations.NotNull;

public interface LayoutImp {

    void getUpPf(@NotNull ClassConfiguration.Podium podium);

    void getDownPf(@NotNull String userId);

    void convertCameraMode(boolean p);

}
