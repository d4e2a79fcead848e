/*
 * Holds one string constant, MINEFRAGMENT_REFRESH, whose value equals its own name.
 */
package com.dratetia.studentmobilesim.index.mine;

import org.jetbrains.annotations.NotNull;

public final class MineFragmentKt {

    @NotNull
    public static final String MINEFRAGMENT_REFRESH = "MINEFRAGMENT_REFRESH";
}
