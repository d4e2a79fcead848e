// Stand-in for the app's backend server, which can't be had: the endpoints of the live classroom
// (unnamed.ApiService through ClassRepository): the class configuration, the roster, each person's
// counts and switches, the saved class actions that are replayed on entering, the chat messages
// and the pinned one, media reports, podium windows and the video room's credentials. Data: the
// "classrooms", "classShows", "classActions" and "classMessages" collections of
// backend-seed-classroom.json, the lives of backend-seed-live.json (each classroom's classes or
// school and teacher) plus the core students, teachers and classes.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ClassroomPart {
    /** The student's own entry is refused when the student is in none of the classroom's classes. */
    public static final int NOT_IN_CLASS = 7081;
    /** ClassConfiguration's properties as classroom/getClassConfig answers them (podiumList goes as podiumListStr). */
    static final String[] CONFIG = {"courseLiveId", "layoutType", "teachingMode", "podiumMode", "shareScreen",
            "globalMicState", "globalCameraState", "globalSilentState"};
    /** ClassShowBean's properties. */
    static final String[] SHOW = {"authorizedNum", "awardNum", "cameraState", "handNum", "mikeState", "userId", "mikeAuth",
            "cameraAuth", "authorizedState", "silentState", "speakNum"};
    /** BlackboardBean's properties (actDetail is the message's JSON text). */
    static final String[] ACTION = {"actId", "actTime", "action", "courseLiveId", "type", "userId", "userType", "widgetId"};
    /** TeacherInfoBean's properties. */
    static final String[] TEACHER = {"teacherId", "teacherLoginName", "teacherRealName", "teacherEmail", "teacherPhone",
            "teacherSex", "teacherBirthday", "teacherHeadimg", "lessTypeName"};

    private final BackendStub stub;
    private final Gson gson = new Gson();

    private ClassroomPart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        ClassroomPart part = new ClassroomPart(stub);
        stub.addSeed("backend-seed-classroom.json");
        stub.register("classroom/getClassConfig", true, part::classConfig);
        stub.register("classroom/getClassStudents", true, part::classStudents);
        stub.register("classroom/getClassShow", true, part::classShow);
        stub.register("classroom/updateClassShow", true, part::updateClassShow);
        stub.register("classroom/updateState", true, part::updateState);
        stub.register("classroom/enterClass", true, part::enterClass);
        stub.register("classroom/getClassActions", true, part::classActions);
        stub.register("classroom/saveClassAction", true, part::saveClassAction);
        stub.register("classroom/getTopMessage", true, part::topMessage);
        stub.register("classroom/saveMessage", true, part::saveMessage);
        stub.register("classroom/savePodiumControl", true, part::savePodiumControl);
        stub.register("classroom/reportMediaStatus", true, part::reportMediaStatus);
        stub.register("classroom/getTrtcSig", true, part::trtcSig);
        stub.register("teacher/teacherInfo", true, part::teacherInfo);
    }

    // ---------------------------------------------------------------- the classroom and its people

    /** The classroom of the call's courseLiveId, if the signed-in student belongs to it. */
    private JsonObject room(BackendStub.Call call) {
        String id = call.require("courseLiveId");
        JsonObject room = stub.find("classrooms", "courseLiveId", id);
        if (room == null || live(room) == null) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such classroom: " + id);
        if (!rosterIds(room).contains(call.stuId)) throw new BackendStub.Failure(NOT_IN_CLASS, "not a student of this class");
        return room;
    }

    /** The live the classroom is held for (its classes or school, its teacher). */
    private JsonObject live(JsonObject room) {
        return stub.find("courseLives", "courseLiveId", BackendStub.str(room, "courseLiveId"));
    }

    /** The students of the live's classes, in class order; of an open live (no classes), the students of its school. */
    private List<String> rosterIds(JsonObject room) {
        JsonObject live = live(room);
        List<String> ids = new ArrayList<>();
        if (!live.has("classIds")) {
            for (JsonObject s : stub.rows("students")) {
                if (BackendStub.str(live, "schoolId").equals(BackendStub.str(s, "schoolId"))) ids.add(BackendStub.str(s, "stuId"));
            }
            return ids;
        }
        for (JsonElement c : live.getAsJsonArray("classIds")) {
            JsonObject cls = stub.find("classes", "classId", c.getAsString());
            if (cls == null || !cls.has("stuIds")) continue;
            for (JsonElement s : cls.getAsJsonArray("stuIds")) if (!ids.contains(s.getAsString())) ids.add(s.getAsString());
        }
        return ids;
    }

    /**
     * classroom/getClassConfig(courseLiveId) -> ClassConfiguration; the podium list goes as the JSON
     * text podiumListStr, as ClassRepository reads it.
     */
    private JsonObject classConfig(BackendStub.Call call) {
        JsonObject room = room(call);
        JsonObject data = BackendStub.pick(room, CONFIG);
        data.addProperty("podiumListStr", room.has("podiumList") ? gson.toJson(room.get("podiumList")) : "");
        return BackendStub.ok(data);
    }

    /** classroom/getClassStudents(courseLiveId) -> List<ClassStudentInfoBean>: the teacher first, then the students. */
    private JsonObject classStudents(BackendStub.Call call) {
        JsonObject room = room(call);
        JsonArray out = new JsonArray();
        JsonObject teacher = stub.find("teachers", "teacherId", BackendStub.str(live(room), "teacherId"));
        if (teacher != null) {
            out.add(person(BackendStub.str(teacher, "teacherId"), BackendStub.str(teacher, "teacherRealName"),
                    BackendStub.str(teacher, "teacherLoginName"), BackendStub.str(teacher, "teacherHeadimg")));
        }
        for (String id : rosterIds(room)) {
            JsonObject s = stub.find("students", "stuId", id);
            if (s == null) continue;
            out.add(person(id, BackendStub.str(s, "stuCnname"), BackendStub.str(s, "stuLoginname"), BackendStub.str(s, "stuHeadimg")));
        }
        return BackendStub.ok(out);
    }

    private static JsonObject person(String id, String cnName, String loginName, String head) {
        JsonObject p = new JsonObject();
        p.addProperty("stuId", id);
        p.addProperty("stuCnName", cnName);
        p.addProperty("stuLoginName", loginName);
        p.addProperty("stuHeadImgUrl", head);
        return p;
    }

    /**
     * classroom/getClassShow(courseLiveId) -> List<ClassShowBean>, one per student: what was stored,
     * else camera and mic on and allowed (less the classroom's global bans), no counts.
     */
    private JsonObject classShow(BackendStub.Call call) {
        JsonObject room = room(call);
        JsonArray out = new JsonArray();
        for (String id : rosterIds(room)) out.add(BackendStub.pick(show(room, id), SHOW));
        return BackendStub.ok(out);
    }

    /** The stored ClassShowBean row of a student in a classroom, made with the defaults when missing. */
    private JsonObject show(JsonObject room, String userId) {
        String roomId = BackendStub.str(room, "courseLiveId");
        for (JsonObject row : stub.rows("classShows")) {
            if (roomId.equals(BackendStub.str(row, "courseLiveId")) && userId.equals(BackendStub.str(row, "userId"))) return row;
        }
        JsonObject row = new JsonObject();
        row.addProperty("courseLiveId", roomId);
        row.addProperty("userId", userId);
        for (String k : new String[]{"authorizedNum", "awardNum", "handNum", "speakNum", "authorizedState"}) row.addProperty(k, 0);
        row.addProperty("cameraState", 1);
        row.addProperty("mikeState", 1);
        row.addProperty("cameraAuth", num(room, "globalCameraState") == 1 ? 0 : 1);
        row.addProperty("mikeAuth", num(room, "globalMicState") == 1 ? 0 : 1);
        row.addProperty("silentState", num(room, "globalSilentState") == 1 ? 1 : 0);
        stub.collection("classShows").add(row);
        return row;
    }

    /**
     * classroom/updateClassShow(courseLiveId, userId, userType, cameraState, mikeState, handNum,
     * speakNum[, silentState][, cameraAuth][, mikeAuth]) -> BaseBean; a student only updates their own.
     */
    private JsonObject updateClassShow(BackendStub.Call call) {
        JsonObject room = room(call);
        String userId = call.require("userId");
        if (!userId.equals(call.stuId)) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "a student updates only their own state");
        JsonObject row = show(room, userId);
        row.addProperty("cameraState", Integer.parseInt(call.require("cameraState")));
        row.addProperty("mikeState", Integer.parseInt(call.require("mikeState")));
        row.addProperty("handNum", Integer.parseInt(call.require("handNum")));
        row.addProperty("speakNum", Integer.parseInt(call.require("speakNum")));
        if (!call.field("silentState").isEmpty()) row.addProperty("silentState", Integer.parseInt(call.field("silentState")));
        if (!call.field("cameraAuth").isEmpty()) row.addProperty("cameraAuth", Integer.parseInt(call.field("cameraAuth")));
        if (!call.field("mikeAuth").isEmpty()) row.addProperty("mikeAuth", Integer.parseInt(call.field("mikeAuth")));
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** classroom/updateState(courseLiveId, userId, userType, classState) -> BaseBean: whether the student is in the room. */
    private JsonObject updateState(BackendStub.Call call) {
        JsonObject room = room(call);
        JsonObject row = show(room, call.stuId);
        row.addProperty("classState", call.require("classState"));
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** classroom/enterClass(courseLiveId, stuId, stuName, stuEmail, userIp, userDevice, isLive, userType) -> BaseBean; the entry is kept. */
    private JsonObject enterClass(BackendStub.Call call) {
        JsonObject room = room(call);
        JsonObject entry = new JsonObject();
        entry.addProperty("courseLiveId", BackendStub.str(room, "courseLiveId"));
        for (String k : new String[]{"stuId", "stuName", "userIp", "userDevice", "isLive"}) entry.addProperty(k, call.field(k));
        entry.addProperty("time", System.currentTimeMillis());
        stub.collection("classEntries").add(entry);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    // ---------------------------------------------------------------- class actions (the history)

    /** classroom/getClassActions(courseLiveId) -> List<BlackboardBean>, oldest first, each with its message as JSON text. */
    private JsonObject classActions(BackendStub.Call call) {
        JsonObject room = room(call);
        String roomId = BackendStub.str(room, "courseLiveId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : stub.rows("classActions")) if (roomId.equals(BackendStub.str(a, "courseLiveId"))) found.add(a);
        found.sort(Comparator.comparingLong(a -> a.get("actTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject a : found) {
            JsonObject row = BackendStub.pick(a, ACTION);
            row.addProperty("actTime", BackendStub.str(a, "actTime"));
            JsonElement detail = a.get("actDetail");
            row.addProperty("actDetail", detail.isJsonPrimitive() ? detail.getAsString() : gson.toJson(detail));
            out.add(row);
        }
        return BackendStub.ok(out);
    }

    /** classroom/saveClassAction(courseLiveId, actId, action, type, widgetId, actDetail, userId) -> BaseBean; an actId is stored once. */
    private JsonObject saveClassAction(BackendStub.Call call) {
        JsonObject room = room(call);
        String actId = call.require("actId");
        String detail = call.require("actDetail");
        try {
            com.google.gson.JsonParser.parseString(detail).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "actDetail is not a message");
        }
        if (stub.find("classActions", "actId", actId) == null) {
            JsonObject a = new JsonObject();
            a.addProperty("actId", actId);
            a.addProperty("courseLiveId", BackendStub.str(room, "courseLiveId"));
            a.addProperty("action", call.require("action"));
            a.addProperty("type", call.field("type"));
            a.addProperty("widgetId", call.require("widgetId"));
            a.addProperty("userId", call.require("userId"));
            a.addProperty("userType", "student");
            a.addProperty("actTime", System.currentTimeMillis());
            a.addProperty("actDetail", detail);
            stub.collection("classActions").add(a);
        }
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** classroom/savePodiumControl(controlId, podium) -> BaseBean; the window's latest position per control. */
    private JsonObject savePodiumControl(BackendStub.Call call) {
        String controlId = call.require("controlId");
        JsonObject podium;
        try {
            podium = com.google.gson.JsonParser.parseString(call.require("podium")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "podium is not a window");
        }
        JsonArray all = stub.collection("podiumControls");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (controlId.equals(BackendStub.str(all.get(i).getAsJsonObject(), "controlId"))) all.remove(i);
        }
        podium.addProperty("controlId", controlId);
        all.add(podium);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** classroom/reportMediaStatus(stuId, userId, courseLiveId, streamType, kind, width, height, status) -> BaseBean; kept in order. */
    private JsonObject reportMediaStatus(BackendStub.Call call) {
        room(call);
        String kind = call.require("kind");
        if (!kind.equals("audio") && !kind.equals("video")) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "unknown kind: " + kind);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"stuId", "userId", "courseLiveId", "streamType", "kind", "width", "height", "status"}) {
            r.addProperty(k, call.field(k));
        }
        stub.collection("mediaReports").add(r);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** classroom/getTrtcSig(courseLiveId, userId) -> TRTCBean{appid, userSig} for the signed-in student's own id. */
    private JsonObject trtcSig(BackendStub.Call call) {
        JsonObject room = room(call);
        if (!call.require("userId").equals(call.stuId)) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "a signature is only for oneself");
        JsonObject data = new JsonObject();
        data.addProperty("appid", num(room, "trtcAppId"));
        data.addProperty("userSig", "sig-" + call.stuId + "-" + BackendStub.str(room, "courseLiveId"));
        return BackendStub.ok(data);
    }

    // ---------------------------------------------------------------- chat

    /**
     * classroom/getTopMessage(courseLiveId) -> TopMsgBean: the latest pinned message that is not
     * withdrawn; data null when none is.
     */
    private JsonObject topMessage(BackendStub.Call call) {
        JsonObject room = room(call);
        String roomId = BackendStub.str(room, "courseLiveId");
        JsonObject top = null;
        for (JsonObject m : stub.rows("classMessages")) {
            if (!roomId.equals(BackendStub.str(m, "courseLiveId")) || num(m, "stick") != 1 || num(m, "deleted") == 1) continue;
            if (top == null || m.get("msgTime").getAsLong() >= top.get("msgTime").getAsLong()) top = m;
        }
        if (top == null) return BackendStub.ok(com.google.gson.JsonNull.INSTANCE);
        return BackendStub.ok(BackendStub.pick(top, "courseLiveId", "deleted", "msgContent", "msgId", "msgTime", "stick", "userId", "userType"));
    }

    /**
     * classroom/saveMessage(courseLiveId, msgId, userId, userName, loginName, userType, msgContent,
     * stick, deleted, msgTime) -> BaseBean. A new msgId is a new message; a known one changes its
     * stick and deleted flags (pin, withdraw). A student saves only their own.
     */
    private JsonObject saveMessage(BackendStub.Call call) {
        JsonObject room = room(call);
        String userId = call.require("userId");
        if (!userId.equals(call.stuId)) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "a student saves only their own messages");
        String msgId = call.require("msgId");
        JsonObject m = stub.find("classMessages", "msgId", msgId);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("msgId", msgId);
            m.addProperty("courseLiveId", BackendStub.str(room, "courseLiveId"));
            m.addProperty("userId", userId);
            m.addProperty("userType", call.field("userType"));
            m.addProperty("userName", call.field("userName"));
            m.addProperty("loginName", call.field("loginName"));
            m.addProperty("msgContent", call.require("msgContent"));
            m.addProperty("msgTime", Long.parseLong(call.require("msgTime")));
            stub.collection("classMessages").add(m);
        } else if (!userId.equals(BackendStub.str(m, "userId"))) {
            throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "not this student's message");
        }
        m.addProperty("stick", Integer.parseInt(call.require("stick")));
        m.addProperty("deleted", Integer.parseInt(call.require("deleted")));
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** teacher/teacherInfo(teacherId) -> TeacherInfoBean. */
    private JsonObject teacherInfo(BackendStub.Call call) {
        JsonObject t = stub.find("teachers", "teacherId", call.require("teacherId"));
        if (t == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such teacher");
        return BackendStub.ok(BackendStub.pick(t, TEACHER));
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
