/*
 * Forwards its single argument, cast to a List, to the course player's supplementary-data handler
 * and returns that handler's result.
 */
package com.dratetia.studentmobilesim.index.player;

import java.util.List;

import unnamed.ArgCallback;

public final /* synthetic */ class SupplementaryDataCallback implements ArgCallback {

    @Override
    public final Object invoke(Object obj) {
        return TangCoursePlayerActivity$loadSupplementaryData$1.handle((List) obj);
    }
}
