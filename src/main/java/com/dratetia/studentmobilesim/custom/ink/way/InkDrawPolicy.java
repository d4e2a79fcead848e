/*
 * Builds an android Path between a previous and current ink point for a given width.
 */
package com.dratetia.studentmobilesim.custom.ink.way;

import android.graphics.Path;

import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint;

import org.jetbrains.annotations.NotNull;

public interface InkDrawPolicy {
    @NotNull
    Path drawInk(@NotNull InkPoint previous, @NotNull InkPoint current, float width);
}
