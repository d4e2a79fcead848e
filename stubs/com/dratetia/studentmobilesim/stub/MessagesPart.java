// Stand-in for the app's backend server, which can't be had: the endpoints of the messages part
// (unnamed.ServerTimeApi's message calls through StudentRemoteSource, and the class, teacher and
// classmate lists the contacts picker reads through StudentRepository2). Data: the "messages"
// collection of backend-seed-messages.json plus the core students, teachers and classes. The seeded
// attachments' files are hosted on the OSS target.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class MessagesPart {
    /** MsgBean's properties as the lists answer them. */
    static final String[] MSG = {"msgId", "msgTitle", "msgContent", "msgDate", "msgFromId", "msgFromName", "msgFromType",
            "msgToId", "msgToName", "msgToType", "msgTypeId", "msgRead", "msgReply"};
    /** ResInfoBean's properties. */
    static final String[] RES = {"resId", "resName", "resDesc", "resFileId", "resKeyword", "attachTypeCode", "resPath", "resPathS"};
    /** ClassBean's properties as class/getClassListByStuId answers them. */
    static final String[] CLASS = {"classId", "className", "classDesc", "classState", "classLevelName", "majorName",
            "classCreateTime", "schoolId"};
    /** TeacherInfoBean's properties. */
    static final String[] TEACHER = {"teacherId", "teacherLoginName", "teacherRealName", "teacherEmail", "teacherPhone",
            "teacherSex", "teacherBirthday", "teacherHeadimg", "lessTypeName"};

    private final BackendStub stub;

    private MessagesPart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        MessagesPart part = new MessagesPart(stub);
        stub.addSeed("backend-seed-messages.json");
        // The seeded attachments' files (paths oss/<key> on the stand-in) are hosted.
        for (JsonObject m : stub.rows("messages")) {
            if (!m.has("resList")) continue;
            for (JsonElement e : m.getAsJsonArray("resList")) {
                for (String k : new String[]{"resPath", "resPathS"}) {
                    String path = BackendStub.str(e.getAsJsonObject(), k);
                    if (path.startsWith("oss/")) Player2Part.hostNamed(stub, path.substring(4), Player2Part.SAMPLE_SECONDS);
                }
            }
        }
        stub.register("message/getMsgList", true, part::msgList);
        stub.register("message/sendMsg", true, part::sendMsg);
        stub.register("message/deleteMsg", true, part::deleteMsg);
        stub.register("message/updateMsgRead", true, part::updateMsgRead);
        stub.register("stu/message/unreadNum", false, c -> LegacyPart.legacy(stub, c, part::unreadNum));
        stub.register("class/getClassListByStuId", true, part::classList);
        stub.register("teacher/classTeacher", true, part::classTeachers);
        stub.register("student/getClassmatesInfo", true, part::classmates);
    }

    // ---------------------------------------------------------------- messages

    /**
     * message/getMsgList(stuId, msgType, keyword, userType, sort, msgRead, currPage, pageSize) ->
     * PageBean<MsgBean>. msgType "receive" lists what the student received, "send" what the student
     * sent (less what they deleted); userType filters the other side's type, msgRead the read state,
     * keyword the title, content or the other side's name; newest first unless sort is "asc".
     */
    private JsonObject msgList(BackendStub.Call call) {
        String stuId = own(call);
        String msgType = call.require("msgType");
        boolean inbox;
        if (msgType.equals("receive")) inbox = true;
        else if (msgType.equals("send")) inbox = false;
        else throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "unknown msgType: " + msgType);
        String userType = call.field("userType");
        String read = call.field("msgRead");
        String keyword = call.field("keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : stub.rows("messages")) {
            if (inbox ? !isTo(m, stuId) || flag(m, "toDeleted") : !isFrom(m, stuId) || flag(m, "fromDeleted")) continue;
            if (!userType.isEmpty() && !userType.equals(BackendStub.str(m, inbox ? "msgFromType" : "msgToType"))) continue;
            if (!read.isEmpty() && !read.equals(BackendStub.str(m, "msgRead"))) continue;
            if (!keyword.isEmpty()) {
                String text = (BackendStub.str(m, "msgTitle") + "\n" + BackendStub.str(m, "msgContent") + "\n"
                        + BackendStub.str(m, inbox ? "msgFromName" : "msgToName")).toLowerCase(Locale.ROOT);
                if (!text.contains(keyword)) continue;
            }
            found.add(m);
        }
        Comparator<JsonObject> byDate = Comparator.comparingLong(m -> m.get("msgDate").getAsLong());
        found.sort(call.field("sort").equals("asc") ? byDate : byDate.reversed());
        return BackendStub.ok(page(call, found, m -> msgRow(m, inbox)));
    }

    /** stu/message/unreadNum(tokenCode) -> content: how many messages the student received and has not read (older envelope). */
    private JsonObject unreadNum(JsonObject params, String stuId) {
        if (stuId == null) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_TOKEN, "login expired");
        int n = 0;
        for (JsonObject m : stub.rows("messages")) {
            if (isTo(m, stuId) && !flag(m, "toDeleted") && "0".equals(BackendStub.str(m, "msgRead"))) n++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("content", n);
        return out;
    }

    /** message/sendMsg(msgFromId, msgFromName, msgFromType, msgTypeId, msgToId, msgToName, msgToType, msgTitle, msgContent, msgReply) -> BaseBean. */
    private JsonObject sendMsg(BackendStub.Call call) {
        String from = call.require("msgFromId");
        if (!from.equals(call.stuId) || !"student".equals(call.field("msgFromType"))) {
            throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "token does not belong to this sender");
        }
        String toId = call.require("msgToId");
        String toType = call.require("msgToType");
        JsonObject to = toType.equals("teacher") ? stub.find("teachers", "teacherId", toId)
                : toType.equals("student") ? stub.find("students", "stuId", toId) : null;
        if (to == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such receiver");
        String title = call.require("msgTitle");
        String content = call.require("msgContent");
        JsonObject m = new JsonObject();
        m.addProperty("msgId", "msg-" + nextId());
        m.addProperty("msgTitle", title);
        m.addProperty("msgContent", content);
        m.addProperty("msgDate", System.currentTimeMillis());
        m.addProperty("msgFromId", from);
        m.addProperty("msgFromName", call.field("msgFromName"));
        m.addProperty("msgFromType", "student");
        m.addProperty("msgToId", toId);
        m.addProperty("msgToName", BackendStub.str(to, toType.equals("teacher") ? "teacherRealName" : "stuCnname"));
        m.addProperty("msgToType", toType);
        m.addProperty("msgTypeId", call.field("msgTypeId"));
        m.addProperty("msgRead", 0);
        m.addProperty("msgReply", call.field("msgReply"));
        m.add("resList", new JsonArray());
        stub.collection("messages").add(m);
        return BackendStub.envelope(BackendStub.OK, "sent");
    }

    /** message/deleteMsg(stuId, msgId) -> BaseBean: takes the message out of that student's outbox (or inbox). */
    private JsonObject deleteMsg(BackendStub.Call call) {
        String stuId = own(call);
        JsonObject m = stub.find("messages", "msgId", call.require("msgId"));
        if (m != null && isFrom(m, stuId) && !flag(m, "fromDeleted")) {
            m.addProperty("fromDeleted", true);
        } else if (m != null && isTo(m, stuId) && !flag(m, "toDeleted")) {
            m.addProperty("toDeleted", true);
        } else {
            throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such message");
        }
        return BackendStub.envelope(BackendStub.OK, "deleted");
    }

    /** message/updateMsgRead(msgId) -> BaseBean: a message the signed-in student received becomes read. */
    private JsonObject updateMsgRead(BackendStub.Call call) {
        JsonObject m = stub.find("messages", "msgId", call.require("msgId"));
        if (m == null || !isTo(m, call.stuId)) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such message");
        m.addProperty("msgRead", 1);
        return BackendStub.envelope(BackendStub.OK, "read");
    }

    private JsonObject msgRow(JsonObject m, boolean inbox) {
        JsonObject row = BackendStub.pick(m, MSG);
        JsonArray res = new JsonArray();
        if (m.has("resList")) {
            for (JsonElement e : m.getAsJsonArray("resList")) {
                JsonObject r = BackendStub.pick(e.getAsJsonObject(), RES);
                for (String k : new String[]{"resPath", "resPathS"}) {
                    String path = BackendStub.str(r, k);
                    // Seeded attachments name a path on the stand-in; the app gets the full address.
                    if (!path.isEmpty() && !path.contains("://")) r.addProperty(k, stub.baseUrl() + path.replaceFirst("^/+", ""));
                }
                res.add(r);
            }
        }
        row.add("resList", res);
        // The other side's picture: the sender's in the inbox, the receiver's in the outbox.
        String side = inbox ? "From" : "To";
        String type = BackendStub.str(m, "msg" + side + "Type");
        String id = BackendStub.str(m, "msg" + side + "Id");
        JsonObject other = type.equals("teacher") ? stub.find("teachers", "teacherId", id) : stub.find("students", "stuId", id);
        if (other != null && type.equals("teacher")) row.addProperty("teacherHeadimgUrl", BackendStub.str(other, "teacherHeadimg"));
        if (other != null && type.equals("student")) row.addProperty("stuHeadimgUrl", BackendStub.str(other, "stuHeadimg"));
        return row;
    }

    private static boolean isTo(JsonObject m, String stuId) {
        return "student".equals(BackendStub.str(m, "msgToType")) && stuId.equals(BackendStub.str(m, "msgToId"));
    }

    private static boolean isFrom(JsonObject m, String stuId) {
        return "student".equals(BackendStub.str(m, "msgFromType")) && stuId.equals(BackendStub.str(m, "msgFromId"));
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private int nextId() {
        int next = 1;
        for (JsonObject m : stub.rows("messages")) {
            String digits = BackendStub.str(m, "msgId").replaceAll("\\D", "");
            if (!digits.isEmpty()) next = Math.max(next, Integer.parseInt(digits) + 1);
        }
        return next;
    }

    // ---------------------------------------------------------------- classes (the contacts picker)

    /** class/getClassListByStuId(stuId, currPage, pageSize) -> PageBean<ClassBean>: the classes the student is in. */
    private JsonObject classList(BackendStub.Call call) {
        String stuId = own(call);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : stub.rows("classes")) if (members(c, "stuIds").contains(stuId)) found.add(c);
        return BackendStub.ok(page(call, found, c -> {
            JsonObject row = BackendStub.pick(c, CLASS);
            row.addProperty("classStuCount", members(c, "stuIds").size());
            row.addProperty("stuId", stuId);
            return row;
        }));
    }

    /** teacher/classTeacher(classId) -> ClassTeacherListBean{classLeaderId, classLeaderName, teacher}. */
    private JsonObject classTeachers(BackendStub.Call call) {
        JsonObject c = memberClass(call);
        JsonObject data = new JsonObject();
        String leaderId = BackendStub.str(c, "classLeaderId");
        JsonObject leader = stub.find("teachers", "teacherId", leaderId);
        data.addProperty("classLeaderId", leaderId);
        data.addProperty("classLeaderName", leader == null ? "" : BackendStub.str(leader, "teacherRealName"));
        JsonArray teachers = new JsonArray();
        for (String id : members(c, "teacherIds")) {
            JsonObject t = stub.find("teachers", "teacherId", id);
            if (t == null) continue;
            JsonObject row = BackendStub.pick(t, TEACHER);
            JsonObject school = stub.find("schools", "schoolId", BackendStub.str(t, "schoolId"));
            if (school != null) row.addProperty("schoolName", BackendStub.str(school, "schoolName"));
            teachers.add(row);
        }
        data.add("teacher", teachers);
        return BackendStub.ok(data);
    }

    /** student/getClassmatesInfo(stuId, classId) -> List<StudentInfoBean>: the class's other students. */
    private JsonObject classmates(BackendStub.Call call) {
        String stuId = own(call);
        JsonObject c = memberClass(call);
        JsonArray out = new JsonArray();
        for (String id : members(c, "stuIds")) {
            if (id.equals(stuId)) continue;
            JsonObject s = stub.find("students", "stuId", id);
            if (s == null) continue;
            JsonObject row = BackendStub.pick(s, BackendStub.STUDENT_INFO);
            JsonObject school = stub.find("schools", "schoolId", BackendStub.str(s, "schoolId"));
            if (school != null) row.addProperty("schoolName", BackendStub.str(school, "schoolName"));
            out.add(row);
        }
        return BackendStub.ok(out);
    }

    /** The class of the classId field, which the signed-in student must be in. */
    private JsonObject memberClass(BackendStub.Call call) {
        JsonObject c = stub.find("classes", "classId", call.require("classId"));
        if (c == null || !members(c, "stuIds").contains(call.stuId)) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such class");
        return c;
    }

    private static List<String> members(JsonObject c, String key) {
        List<String> out = new ArrayList<>();
        if (c.has(key) && c.get(key).isJsonArray()) for (JsonElement e : c.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    // ---------------------------------------------------------------- helpers

    /** The stuId field, which must be the signed-in student's. */
    private static String own(BackendStub.Call call) {
        String stuId = call.require("stuId");
        if (!stuId.equals(call.stuId)) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "token does not belong to this student");
        return stuId;
    }

    /** PageBean{list, currPage, pageSize, totalPage} of the rows, paged by currPage (from 1) and pageSize. */
    private static JsonObject page(BackendStub.Call call, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> map) {
        int currPage = Math.max(1, number(call.field("currPage"), 1));
        int pageSize = Math.max(1, number(call.field("pageSize"), 15));
        long from = (long) (currPage - 1) * pageSize;
        JsonArray list = new JsonArray();
        for (long i = from; i < rows.size() && i < from + pageSize; i++) list.add(map.apply(rows.get((int) i)));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("currPage", currPage);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPage", (int) ((rows.size() + (long) pageSize - 1) / pageSize));
        return page;
    }

    private static int number(String s, int fallback) {
        try {
            return s.isEmpty() ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "not a number: " + s);
        }
    }
}
