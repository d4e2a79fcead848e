/*
 * Declares two parser overloads that each turn a subtitle file or input stream into a non-null
 * TuziSubTitleInfoTreeMap.
 */
package com.dratetia.studentmobilesim.custom.subtitle;

import java.io.File;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public interface ISubTitleParser {
    @NotNull
    TuziSubTitleInfoTreeMap parser(@NotNull File file);

    @NotNull
    TuziSubTitleInfoTreeMap parser(@NotNull InputStream inputStream);
}
