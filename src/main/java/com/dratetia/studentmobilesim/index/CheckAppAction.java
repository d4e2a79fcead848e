/*
 * Update-check callback that holds a MainActivity and an AppInfoBean. When invoked with an
 * UpdateResult, it passes all three to MainActivity$checkApp$1.onUpdateCheck and returns that
 * call's result.
 */
package com.dratetia.studentmobilesim.index;

import com.dratetia.studentmobilesim.data.bean.AppInfoBean;

import unnamed.Function1;
import unnamed.UpdateResult;

public final class CheckAppAction implements Function1 {
    public final MainActivity this$0;
    public final AppInfoBean $appInfo;

    public CheckAppAction(MainActivity mainActivity, AppInfoBean appInfoBean) {
        this.this$0 = mainActivity;
        this.$appInfo = appInfoBean;
    }

    @Override
    public final Object invoke(Object o) {
        AppInfoBean appInfo = this.$appInfo;
        UpdateResult updateResult = (UpdateResult) o;
        return MainActivity$checkApp$1.onUpdateCheck(this.this$0, appInfo, updateResult);
    }
}
