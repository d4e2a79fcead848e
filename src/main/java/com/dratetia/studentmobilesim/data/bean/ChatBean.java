/*
 * Models a paged server reply holding chat entries. The outer ChatBean has paging counters,
 * success and error strings, an error code and a list of ContentBean entries. Each ContentBean
 * describes one message: sender and recipient ids, names and types, text, timestamp, read flag,
 * reply and title, plus an optional list of Res attachments that point on to media items. All
 * three classes are plain mutable holders with no logic beyond null checks, and each is marked
 * Keep so minification does not strip them.
 */
package com.dratetia.studentmobilesim.data.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ChatBean {
    /**
     * The class declares no constructor, so content starts null and stays null until setContent
     * runs or a mapper fills it; callers must check it before iterating.
     */
    private List<ContentBean> content;
    /**
     * Paging counters for the whole reply start at 0, so a 0 here cannot tell an empty result from
     * a value that was never set.
     */
    private int currPage;
    /**
     * Unlike the neighbouring fields, error has no setter in this class, so code here can read it
     * but never assign it.
     */
    private String error;
    private int errorCode;
    private int pageSize;
    /**
     * success is kept as text, so any check of it is a string comparison rather than a boolean
     * test.
     */
    private String success;
    private int totalPage;

    public final List<ContentBean> getContent() {
        return this.content;
    }

    public final int getCurrPage() {
        return this.currPage;
    }

    public final String getError() {
        return this.error;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final String getSuccess() {
        return this.success;
    }

    public final int getTotalPage() {
        return this.totalPage;
    }

    @Keep
    public static final class ContentBean implements Serializable {
        /**
         * These per-entry paging fields are separate values, and nothing here keeps them in step
         * with the outer ChatBean counters.
         */
        private int currPage;
        private int currentResult;
        private boolean isEntityOrField;
        private String msgContent;
        private long msgDate;
        private String msgFromId;
        private String msgFromName;
        private String msgFromType;
        private String msgId;
        /**
         * The read state is an int rather than a boolean, and this class stores it without giving
         * the numbers any meaning.
         */
        private int msgRead;
        private String msgReply;
        private String msgTitle;
        private String msgToId;
        private String msgToName;
        private String msgToType;
        private String msgTypeId;
        private int pageSize;
        private String pageStr;
        /**
         * resList is the one field the constructor does not take, so it stays null until
         * setResList is called or a mapper fills it.
         */
        private List<Res> resList;
        private String stuHeadimgUrl;
        private String teacherHeadimgUrl;
        private int totalPage;
        private int totalResult;

        /**
         * Throws NullPointerException from checkNotNullParameter when msgFromId, msgFromName,
         * msgFromType or msgId is null, while every other reference argument may be null. Near the
         * end the parameter order differs from the field order: teacherHeadimgUrl comes before
         * totalPage and totalResult, and stuHeadimgUrl comes last, so positional calls must follow
         * this signature.
         */
        public ContentBean(int currPage, int currentResult, boolean isEntityOrField, String msgContent, long msgDate, String msgFromId, String msgFromName, String msgFromType, String msgId, int msgRead, String msgReply, String msgTitle, String msgToId, String msgToName, String msgToType, String msgTypeId, int pageSize, String pageStr, String teacherHeadimgUrl, int totalPage, int totalResult, String stuHeadimgUrl) {
            Intrinsics.checkNotNullParameter(msgFromId, "msgFromId");
            Intrinsics.checkNotNullParameter(msgFromName, "msgFromName");
            Intrinsics.checkNotNullParameter(msgFromType, "msgFromType");
            Intrinsics.checkNotNullParameter(msgId, "msgId");
            this.currPage = currPage;
            this.currentResult = currentResult;
            this.isEntityOrField = isEntityOrField;
            this.msgContent = msgContent;
            this.msgDate = msgDate;
            this.msgFromId = msgFromId;
            this.msgFromName = msgFromName;
            this.msgFromType = msgFromType;
            this.msgId = msgId;
            this.msgRead = msgRead;
            this.msgReply = msgReply;
            this.msgTitle = msgTitle;
            this.msgToId = msgToId;
            this.msgToName = msgToName;
            this.msgToType = msgToType;
            this.msgTypeId = msgTypeId;
            this.pageSize = pageSize;
            this.pageStr = pageStr;
            this.teacherHeadimgUrl = teacherHeadimgUrl;
            this.totalPage = totalPage;
            this.totalResult = totalResult;
            this.stuHeadimgUrl = stuHeadimgUrl;
        }

        public final int getCurrPage() {
            return this.currPage;
        }

        public final int getCurrentResult() {
            return this.currentResult;
        }

        public final String getMsgContent() {
            return this.msgContent;
        }

        public final long getMsgDate() {
            return this.msgDate;
        }

        public final String getMsgFromId() {
            return this.msgFromId;
        }

        public final String getMsgFromName() {
            return this.msgFromName;
        }

        public final String getMsgFromType() {
            return this.msgFromType;
        }

        public final String getMsgId() {
            return this.msgId;
        }

        public final int getMsgRead() {
            return this.msgRead;
        }

        public final String getMsgReply() {
            return this.msgReply;
        }

        public final String getMsgTitle() {
            return this.msgTitle;
        }

        public final String getMsgToId() {
            return this.msgToId;
        }

        public final String getMsgToName() {
            return this.msgToName;
        }

        public final String getMsgToType() {
            return this.msgToType;
        }

        public final String getMsgTypeId() {
            return this.msgTypeId;
        }

        public final int getPageSize() {
            return this.pageSize;
        }

        public final String getPageStr() {
            return this.pageStr;
        }

        public final List<Res> getResList() {
            return this.resList;
        }

        public final String getStuHeadimgUrl() {
            return this.stuHeadimgUrl;
        }

        public final String getTeacherHeadimgUrl() {
            return this.teacherHeadimgUrl;
        }

        public final int getTotalPage() {
            return this.totalPage;
        }

        public final int getTotalResult() {
            return this.totalResult;
        }

        public final boolean isEntityOrField() {
            return this.isEntityOrField;
        }

        public final void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        public final void setCurrentResult(int currentResult) {
            this.currentResult = currentResult;
        }

        public final void setEntityOrField(boolean isEntityOrField) {
            this.isEntityOrField = isEntityOrField;
        }

        public final void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public final void setMsgDate(long msgDate) {
            this.msgDate = msgDate;
        }

        /**
         * Unlike the constructor, this setter and the two after it accept null, so the non-null
         * state the constructor sets up holds only until one of them is given null.
         */
        public final void setMsgFromId(String msgFromId) {
            this.msgFromId = msgFromId;
        }

        public final void setMsgFromName(String msgFromName) {
            this.msgFromName = msgFromName;
        }

        public final void setMsgFromType(String msgFromType) {
            this.msgFromType = msgFromType;
        }

        public final void setMsgId(String msgId) {
            // Among the setters, only setMsgId keeps the constructor's non-null rule and throws on
            // null.
            Intrinsics.checkNotNullParameter(msgId, "<set-?>");
            this.msgId = msgId;
        }

        public final void setMsgRead(int msgRead) {
            this.msgRead = msgRead;
        }

        public final void setMsgReply(String msgReply) {
            this.msgReply = msgReply;
        }

        public final void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public final void setMsgToId(String msgToId) {
            this.msgToId = msgToId;
        }

        public final void setMsgToName(String msgToName) {
            this.msgToName = msgToName;
        }

        public final void setMsgToType(String msgToType) {
            this.msgToType = msgToType;
        }

        public final void setMsgTypeId(String msgTypeId) {
            this.msgTypeId = msgTypeId;
        }

        public final void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public final void setPageStr(String pageStr) {
            this.pageStr = pageStr;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getResList.
         */
        public final void setResList(List<Res> resList) {
            this.resList = resList;
        }

        public final void setStuHeadimgUrl(String stuHeadimgUrl) {
            this.stuHeadimgUrl = stuHeadimgUrl;
        }

        public final void setTeacherHeadimgUrl(String teacherHeadimgUrl) {
            this.teacherHeadimgUrl = teacherHeadimgUrl;
        }

        public final void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public final void setTotalResult(int totalResult) {
            this.totalResult = totalResult;
        }
    }

    /**
     * Replaces the list reference, accepting null, and getContent returns whatever was last
     * stored.
     */
    public final void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public final void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setSuccess(String success) {
        this.success = success;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One attachment: a name, a path, a type code held as text, and a list of CDSysBean.MediaRes
     * items. With no constructor declared, every field starts null until its setter runs.
     */
    @Keep
    public static final class Res implements Serializable {
        private String attachTypeCode;
        private List<CDSysBean.MediaRes> resMediaList;
        private String resName;
        private String resPath;

        public final String getAttachTypeCode() {
            return this.attachTypeCode;
        }

        public final List<CDSysBean.MediaRes> getResMediaList() {
            return this.resMediaList;
        }

        public final String getResName() {
            return this.resName;
        }

        public final String getResPath() {
            return this.resPath;
        }

        public final void setAttachTypeCode(String attachTypeCode) {
            this.attachTypeCode = attachTypeCode;
        }

        public final void setResMediaList(List<CDSysBean.MediaRes> resMediaList) {
            this.resMediaList = resMediaList;
        }

        public final void setResName(String resName) {
            this.resName = resName;
        }

        public final void setResPath(String resPath) {
            this.resPath = resPath;
        }
    }
}
