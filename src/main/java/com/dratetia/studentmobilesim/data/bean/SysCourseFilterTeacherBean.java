/*
 * Holds a reply listing teachers. Content wraps the list, and each Item pairs a teacher id with a
 * real name. SerializedName binds the JSON keys teacherList, teacher_id and teacher_realname to
 * the fields list, id and name, and success, error and errorCode report the reply status.
 */
package com.dratetia.studentmobilesim.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class SysCourseFilterTeacherBean {

    /**
     * All fields are final and assigned only in the constructor, so an instance never changes
     * after it is built.
     */
    private final Content content;

    private final String error;
    private final int errorCode;

    private final String success;

    @Keep
    public static final class Content {

        /**
         * The JSON key comes from the annotation, not from the field name, so the two can be
         * renamed independently.
         */
        @SerializedName("teacherList")
        private final List<Item> list;

        public Content(List<Item> list) {
            Intrinsics.checkNotNullParameter(list, "list");
            this.list = list;
        }

        public final List<Item> getList() {
            return this.list;
        }

        @Keep
        public static final class Item {

            @SerializedName("teacher_id")
            private final String id;

            @SerializedName("teacher_realname")
            private final String name;

            /**
             * Both arguments are checked with checkNotNullParameter, so a null id or name throws
             * NullPointerException.
             */
            public Item(String id, String name) {
                Intrinsics.checkNotNullParameter(id, "id");
                Intrinsics.checkNotNullParameter(name, "name");
                this.id = id;
                this.name = name;
            }

            public final String getId() {
                return this.id;
            }

            public final String getName() {
                return this.name;
            }
        }
    }

    /**
     * content, success and error must all be non-null; errorCode, being an int, is taken as given.
     */
    public SysCourseFilterTeacherBean(Content content, String success, String error, int errorCode) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(success, "success");
        Intrinsics.checkNotNullParameter(error, "error");
        this.content = content;
        this.success = success;
        this.error = error;
        this.errorCode = errorCode;
    }

    public final Content getContent() {
        return this.content;
    }

    public final String getSuccess() {
        return this.success;
    }

    public final String getError() {
        return this.error;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
