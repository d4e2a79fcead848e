/*
 * Adapts NetCheckActivity.resultDisplayText to Function1, turning a CheckResult into its display
 * text.
 */
package com.dratetia.studentmobilesim.index.mine.account.login;

import unnamed.Function1;

public final class NetCheckResultAdapter implements Function1 {

    @Override
    public final Object invoke(Object result) {
        return NetCheckActivity.resultDisplayText((NetCheckActivity.CheckResult)result);
    }
}
