// Stand-in for the backend server (part of BackendStub): the live and open course endpoints, over the
// "courseLives", "liveAttendance", "liveInteractions", "liveCollects", "liveAccounts",
// "openClassTypes" and "recCourses" of backend-seed-live.json. Paths and fields are the ones unnamed.CourseApiService
// (lives and open courses) and unnamed.LiveCourseApi use; rows are data.bean.CourseLiveBean,
// AttendanceBean, ActionResultBean, CLNum, CollectBean, OpenClassType and CourseBean.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class LivePart {

    /** The refusals of courseLive/checkEnterClass (CourseLivePreviewActivity shows each). */
    public static final int ENTER_BANNED = 7066;
    public static final int ENTER_NO_CLASS = 7081;
    public static final int ENTER_BALANCE = 7091;
    /** Attendance and interaction: the student has no record for this live. */
    public static final int NO_RECORD = 6006;

    /** The properties of CourseLiveBean a live row carries. */
    static final String[] LIVE_ROW = {"teacherId", "courseLiveId", "courseLiveName", "courseLiveCover", "teacherRealName",
            "teacherHeadimgUrl", "lessTypeName", "syscourseMenuName", "courseStageCode", "record", "expectStartTime",
            "expectLength", "realStartTime", "realEndTime", "effectiveDate", "liveType", "liveCollectId", "transcodeState"};

    private static final long MINUTE = 60_000L;

    private final BackendStub stub;

    private LivePart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        LivePart part = new LivePart(stub);
        stub.addSeed("backend-seed-live.json");
        part.placeInTime(System.currentTimeMillis());
        // A recorded course plays as a course video (Player2Part's course/videoPath): its file is hosted.
        for (JsonObject c : stub.rows("recCourses")) Player2Part.hostNamed(stub, BackendStub.str(c, "file"), Player2Part.SAMPLE_SECONDS);
        stub.register("courseLive/getCourseLiveList", true, part::liveList);
        stub.register("courseLive/getCourseLiveNum", true, part::liveNum);
        stub.register("courseLive/getPrivateLive", true, part::privateLive);
        stub.register("courseLive/getPublicLive", true, part::publicLive);
        stub.register("courseLive/getLiveDetail", true, part::liveDetail);
        stub.register("courseLive/getLiveAttendance", true, part::attendance);
        stub.register("courseLive/getLiveInteraction", true, part::interaction);
        stub.register("courseLive/addCollect", true, part::addCollect);
        stub.register("courseLive/delCollect", true, part::delCollect);
        stub.register("courseLive/getCollectList", true, part::collectList);
        stub.register("courseLive/checkEnterClass", true, part::checkEnterClass);
        stub.register("openCourse/getOpenLiveList", true, part::openLiveList);
        stub.register("openCourse/getRecCourseList", true, part::recCourseList);
        stub.register("openCourse/getClassTypeList", true, part::classTypeList);
    }

    /**
     * The seed gives each live's times relative to the start of the stand-in (startInMinutes,
     * effectiveInDays: 0 = the replay never expires); this sets the times the beans carry, in ms.
     */
    void placeInTime(long now) {
        for (JsonObject live : stub.rows("courseLives")) {
            if (live.has("expectStartTime")) continue;
            setTimes(live, now + live.get("startInMinutes").getAsLong() * MINUTE);
        }
    }

    /** Sets a live's start (and the times that follow from it); tests move lives in time with it. */
    public static void setTimes(JsonObject live, long start) {
        long length = live.has("expectLength") ? live.get("expectLength").getAsLong() : 45;
        live.addProperty("expectStartTime", start);
        String stage = BackendStub.str(live, "courseStageCode");
        live.addProperty("realStartTime", stage.equals("new") ? 0 : start);
        live.addProperty("realEndTime", stage.equals("finish") ? start + length * MINUTE : 0);
        long days = live.has("effectiveInDays") ? live.get("effectiveInDays").getAsLong() : 0;
        live.addProperty("effectiveDate", days == 0 ? 0 : start + length * MINUTE + days * 24 * 60 * MINUTE);
    }

    // ---------------------------------------------------------------- lives of the student

    /**
     * courseLive/getCourseLiveList(stuId, currPage, pageSize[, classTypeId][, time][, subjectId]
     * [, startTime][, endTime][, courseStageCode][, keyword]) -> PageBean<CourseLiveBean>: the lives
     * of the student's classes. courseStageCode "incomplete" = not finished (soonest first), "finish" =
     * finished (latest first), empty = all (in time order); startTime/endTime (ms) keep the lives
     * starting in [startTime, endTime); keyword matches the name.
     */
    private JsonObject liveList(BackendStub.Call call) {
        String stuId = student(call);
        String stage = call.field("courseStageCode");
        String keyword = call.field("keyword").toLowerCase(Locale.ROOT);
        Long from = longField(call, "startTime");
        Long to = longField(call, "endTime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject live : privateLivesOf(stuId)) {
            String code = BackendStub.str(live, "courseStageCode");
            if (stage.equals("incomplete") && code.equals("finish")) continue;
            if (stage.equals("finish") && !code.equals("finish")) continue;
            long start = live.get("expectStartTime").getAsLong();
            if (from != null && start < from) continue;
            if (to != null && start >= to) continue;
            if (!keyword.isEmpty() && !BackendStub.str(live, "courseLiveName").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            found.add(live);
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(l -> l.get("expectStartTime").getAsLong());
        found.sort(stage.equals("finish") ? byStart.reversed() : byStart);
        return page(call, found, l -> row(l, stuId));
    }

    /**
     * courseLive/getCourseLiveNum(stuId, startTime, endTime) -> List<CLNum{day "yyyy-MM-dd",
     * courseLiveNum}>: how many lives of the student's classes start on each day of the range.
     */
    private JsonObject liveNum(BackendStub.Call call) {
        String stuId = student(call);
        long from = Long.parseLong(call.require("startTime"));
        long to = Long.parseLong(call.require("endTime"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject live : privateLivesOf(stuId)) {
            long start = live.get("expectStartTime").getAsLong();
            if (start < from || start > to) continue;
            counts.merge(day.format(new Date(start)), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("day", e.getKey());
            o.addProperty("courseLiveNum", e.getValue());
            out.add(o);
        }
        return BackendStub.ok(out);
    }

    /** courseLive/getPrivateLive(stuId, courseLiveId) -> CourseLiveBean of a live of the student's classes. */
    private JsonObject privateLive(BackendStub.Call call) {
        String stuId = student(call);
        String id = call.require("courseLiveId");
        for (JsonObject live : privateLivesOf(stuId)) {
            if (id.equals(BackendStub.str(live, "courseLiveId"))) return BackendStub.ok(row(live, stuId));
        }
        throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such live in your classes");
    }

    /** courseLive/getPublicLive(courseLiveId) -> CourseLiveBean of an open live. */
    private JsonObject publicLive(BackendStub.Call call) {
        JsonObject live = live(call.require("courseLiveId"));
        if (live == null || !isPublic(live)) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such open live");
        return BackendStub.ok(row(live, call.stuId));
    }

    /** courseLive/getLiveDetail(courseLiveId) -> CourseLiveBean with record, replay state and validity. */
    private JsonObject liveDetail(BackendStub.Call call) {
        JsonObject live = live(call.require("courseLiveId"));
        if (live == null || !visibleTo(live, call.stuId)) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such live");
        return BackendStub.ok(row(live, call.stuId));
    }

    /**
     * courseLive/getLiveAttendance(stuId, courseLiveId) -> List<AttendanceBean{joinTime, exitTime,
     * timeLength (s)}>: each time the student was in the classroom, in order; 6006 when never.
     */
    private JsonObject attendance(BackendStub.Call call) {
        String stuId = student(call);
        String id = call.require("courseLiveId");
        JsonObject live = live(id);
        if (live == null || !visibleTo(live, stuId)) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such live");
        long start = live.get("expectStartTime").getAsLong();
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject a : stub.rows("liveAttendance")) {
            if (id.equals(BackendStub.str(a, "courseLiveId")) && stuId.equals(BackendStub.str(a, "stuId"))) visits.add(a);
        }
        if (visits.isEmpty()) throw new BackendStub.Failure(NO_RECORD, "no attendance");
        visits.sort(Comparator.comparingLong(a -> a.get("joinAfterMinutes").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject a : visits) {
            long join = start + a.get("joinAfterMinutes").getAsLong() * MINUTE;
            long exit = join + a.get("stayMinutes").getAsLong() * MINUTE;
            JsonObject o = new JsonObject();
            o.addProperty("joinTime", join);
            o.addProperty("exitTime", exit);
            o.addProperty("timeLength", (exit - join) / 1000);
            out.add(o);
        }
        return BackendStub.ok(out);
    }

    /**
     * courseLive/getLiveInteraction(courseLiveId, stuId) -> ActionResultBean: the student's hand-raises,
     * awards, times on stage, authorisations and speeches in the live; 6006 when none are recorded.
     */
    private JsonObject interaction(BackendStub.Call call) {
        String stuId = student(call);
        String id = call.require("courseLiveId");
        for (JsonObject i : stub.rows("liveInteractions")) {
            if (id.equals(BackendStub.str(i, "courseLiveId")) && stuId.equals(BackendStub.str(i, "stuId"))) {
                JsonObject o = BackendStub.pick(i, "actionId", "courseLiveId", "handNum", "awardNum", "stageNum",
                        "authorizedNum", "speakNum", "silentNum");
                o.addProperty("userId", stuId);
                o.addProperty("userType", "student");
                return BackendStub.ok(o);
            }
        }
        throw new BackendStub.Failure(NO_RECORD, "no interaction");
    }

    // ---------------------------------------------------------------- collected open lives

    /** courseLive/addCollect(stuId, courseLiveId) -> CollectBean{liveCollectId}; collecting twice gives the same id. */
    private JsonObject addCollect(BackendStub.Call call) {
        String stuId = student(call);
        String id = call.require("courseLiveId");
        JsonObject live = live(id);
        if (live == null || !isPublic(live) || !visibleTo(live, stuId)) {
            throw new BackendStub.Failure(BackendStub.NOT_FOUND, "only open lives of your school can be collected");
        }
        JsonObject collect = collectOf(stuId, id);
        if (collect == null) {
            int next = 1;
            for (JsonObject c : stub.rows("liveCollects")) {
                String n = BackendStub.str(c, "liveCollectId").replaceAll("\\D", "");
                if (!n.isEmpty()) next = Math.max(next, Integer.parseInt(n) + 1);
            }
            collect = new JsonObject();
            collect.addProperty("liveCollectId", "col-" + next);
            collect.addProperty("stuId", stuId);
            collect.addProperty("courseLiveId", id);
            collect.addProperty("createTime", System.currentTimeMillis());
            stub.collection("liveCollects").add(collect);
        }
        return BackendStub.ok(BackendStub.pick(collect, "liveCollectId"));
    }

    /** courseLive/delCollect(stuId, liveCollectId) -> BaseBean; only the student's own collects. */
    private JsonObject delCollect(BackendStub.Call call) {
        String stuId = student(call);
        String collectId = call.require("liveCollectId");
        JsonArray all = stub.collection("liveCollects");
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (collectId.equals(BackendStub.str(c, "liveCollectId")) && stuId.equals(BackendStub.str(c, "stuId"))) {
                all.remove(i);
                return BackendStub.envelope(BackendStub.OK, "success");
            }
        }
        throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such collect");
    }

    /** courseLive/getCollectList(stuId, currPage, pageSize) -> PageBean<CourseLiveBean>: collected lives, latest collect first. */
    private JsonObject collectList(BackendStub.Call call) {
        String stuId = student(call);
        List<JsonObject> collects = new ArrayList<>();
        for (JsonObject c : stub.rows("liveCollects")) if (stuId.equals(BackendStub.str(c, "stuId"))) collects.add(c);
        collects.sort(Comparator.comparingLong((JsonObject c) -> c.get("createTime").getAsLong()).reversed());
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject c : collects) {
            JsonObject live = live(BackendStub.str(c, "courseLiveId"));
            if (live != null) lives.add(live);
        }
        return page(call, lives, l -> row(l, stuId));
    }

    /**
     * courseLive/checkEnterClass(stuId, courseLiveId, liveType) -> BaseBean: 200 when the student may
     * enter the classroom now. 7081 when the live is not theirs, over or not open yet (from 5 minutes
     * before its start to 20 minutes after its planned end, or while it is live), 7066 when the
     * teacher banned the student, 7091 when an open live costs more than the student's balance.
     */
    private JsonObject checkEnterClass(BackendStub.Call call) {
        String stuId = student(call);
        JsonObject live = live(call.require("courseLiveId"));
        String type = call.field("liveType");
        if (live == null || !visibleTo(live, stuId) || (!type.isEmpty() && !type.equals(BackendStub.str(live, "liveType")))) {
            throw new BackendStub.Failure(ENTER_NO_CLASS, "no such class");
        }
        if (contains(live.get("bannedStuIds"), stuId)) throw new BackendStub.Failure(ENTER_BANNED, "banned from this class");
        String stage = BackendStub.str(live, "courseStageCode");
        long now = System.currentTimeMillis();
        long start = live.get("expectStartTime").getAsLong();
        long length = live.get("expectLength").getAsLong();
        boolean open = stage.equals("living") || (stage.equals("new") && now >= start - 5 * MINUTE && now <= start + (length + 20) * MINUTE);
        if (!open) throw new BackendStub.Failure(ENTER_NO_CLASS, "the class is not open");
        if (isPublic(live) && live.has("price")) {
            double balance = 0;
            for (JsonObject a : stub.rows("liveAccounts")) {
                if (stuId.equals(BackendStub.str(a, "stuId"))) balance = a.get("balance").getAsDouble();
            }
            if (balance < live.get("price").getAsDouble()) throw new BackendStub.Failure(ENTER_BALANCE, "balance too low");
        }
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    // ---------------------------------------------------------------- open courses

    /**
     * openCourse/getOpenLiveList(stuId, currPage, pageSize, classType[, schoolId][, keyword]
     * [, classTypeId][, startTime][, endTime][, lessonTypeCode][, coursePack][, subjectName])
     * -> PageBean<CourseLiveBean>: the open lives of the school (the student's when none is given),
     * each with the student's liveCollectId; startTime keeps the lives not over by then (planned end
     * plus 20 minutes), endTime those starting before it; keyword matches the name; classTypeId keeps
     * the lives of that class type or of its children.
     */
    private JsonObject openLiveList(BackendStub.Call call) {
        String stuId = student(call);
        String school = call.field("schoolId").isEmpty() ? schoolOf(stuId) : call.field("schoolId");
        String keyword = call.field("keyword").toLowerCase(Locale.ROOT);
        String lessonType = call.field("lessonTypeCode");
        String classTypeId = call.field("classTypeId");
        Long from = longField(call, "startTime");
        Long to = longField(call, "endTime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject live : stub.rows("courseLives")) {
            if (!isPublic(live) || !school.equals(BackendStub.str(live, "schoolId"))) continue;
            long start = live.get("expectStartTime").getAsLong();
            long length = live.get("expectLength").getAsLong();
            if (from != null && start + (length + 20) * MINUTE < from && !"living".equals(BackendStub.str(live, "courseStageCode"))) continue;
            if (to != null && start >= to) continue;
            if (!keyword.isEmpty() && !BackendStub.str(live, "courseLiveName").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (!lessonType.isEmpty() && !lessonType.equals(BackendStub.str(live, "lessTypeCode"))) continue;
            if (!classTypeId.isEmpty() && !classTypeId.equals(BackendStub.str(live, "classTypeId"))) {
                JsonObject type = stub.find("openClassTypes", "syscourseOpenSortsId", BackendStub.str(live, "classTypeId"));
                if (type == null || !classTypeId.equals(BackendStub.str(type, "syscourseOpenSortsPid"))) continue;
            }
            found.add(live);
        }
        found.sort(Comparator.comparingLong(l -> l.get("expectStartTime").getAsLong()));
        return page(call, found, l -> row(l, stuId));
    }

    /**
     * openCourse/getClassTypeList(schoolId) -> List<OpenClassType>: the school's top class types of
     * open lives in their order, each with its children (childSortsList).
     */
    private JsonObject classTypeList(BackendStub.Call call) {
        String school = call.require("schoolId");
        String[] fields = {"syscourseOpenSortsId", "syscourseOpenSortsName", "syscourseOpenSortsPid",
                "syscourseOpenSortsLevel", "syscourseOpenSortsOrder"};
        Comparator<JsonObject> byOrder = Comparator.comparingInt(t -> t.get("syscourseOpenSortsOrder").getAsInt());
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : stub.rows("openClassTypes")) if (school.equals(BackendStub.str(t, "schoolId"))) types.add(t);
        types.sort(byOrder);
        JsonArray out = new JsonArray();
        for (JsonObject top : types) {
            if (!BackendStub.str(top, "syscourseOpenSortsPid").isEmpty()) continue;
            JsonObject o = BackendStub.pick(top, fields);
            JsonArray children = new JsonArray();
            for (JsonObject child : types) {
                String pid = BackendStub.str(child, "syscourseOpenSortsPid");
                if (pid.equals(BackendStub.str(top, "syscourseOpenSortsId"))) children.add(BackendStub.pick(child, fields));
            }
            o.add("childSortsList", children);
            out.add(o);
        }
        return BackendStub.ok(out);
    }

    /**
     * openCourse/getRecCourseList(stuId, currPage, pageSize[, classId][, subjectId]) ->
     * PageBean<CourseBean{courseId, courseName, courseCover, teacherName, createTime}>: the recorded
     * courses of the student's school, newest first.
     */
    private JsonObject recCourseList(BackendStub.Call call) {
        String stuId = student(call);
        String school = schoolOf(stuId);
        String classId = call.field("classId");
        String subjectId = call.field("subjectId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : stub.rows("recCourses")) {
            if (!school.equals(BackendStub.str(c, "schoolId"))) continue;
            if (!classId.isEmpty() && !contains(c.get("classIds"), classId)) continue;
            if (!subjectId.isEmpty() && !subjectId.equals(BackendStub.str(c, "subjectId"))) continue;
            found.add(c);
        }
        found.sort(Comparator.comparing((JsonObject c) -> BackendStub.str(c, "createTime")).reversed());
        return page(call, found, c -> {
            JsonObject o = BackendStub.pick(c, "courseId", "courseName", "courseCover", "createTime");
            JsonObject t = stub.find("teachers", "teacherId", BackendStub.str(c, "teacherId"));
            o.addProperty("teacherName", t == null ? "" : BackendStub.str(t, "teacherRealName"));
            return o;
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The signed-in student, who must be the one the call names. */
    private static String student(BackendStub.Call call) {
        String stuId = call.require("stuId");
        if (!stuId.equals(call.stuId)) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "token does not belong to this student");
        return stuId;
    }

    private JsonObject live(String id) {
        return stub.find("courseLives", "courseLiveId", id);
    }

    private static boolean isPublic(JsonObject live) {
        return "public".equals(BackendStub.str(live, "liveType"));
    }

    private String schoolOf(String stuId) {
        JsonObject stu = stub.find("students", "stuId", stuId);
        return stu == null ? "" : BackendStub.str(stu, "schoolId");
    }

    private Set<String> classesOf(String stuId) {
        Set<String> out = new HashSet<>();
        for (JsonObject c : stub.rows("classes")) if (contains(c.get("stuIds"), stuId)) out.add(BackendStub.str(c, "classId"));
        return out;
    }

    /** Lives of the student's classes. */
    private List<JsonObject> privateLivesOf(String stuId) {
        Set<String> classes = classesOf(stuId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject live : stub.rows("courseLives")) {
            if (isPublic(live)) continue;
            JsonElement ids = live.get("classIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    if (classes.contains(id.getAsString())) {
                        out.add(live);
                        break;
                    }
                }
            }
        }
        return out;
    }

    private boolean visibleTo(JsonObject live, String stuId) {
        if (isPublic(live)) return schoolOf(stuId).equals(BackendStub.str(live, "schoolId"));
        return privateLivesOf(stuId).contains(live);
    }

    private JsonObject collectOf(String stuId, String courseLiveId) {
        for (JsonObject c : stub.rows("liveCollects")) {
            if (stuId.equals(BackendStub.str(c, "stuId")) && courseLiveId.equals(BackendStub.str(c, "courseLiveId"))) return c;
        }
        return null;
    }

    /** A live as CourseLiveBean: with its teacher's name and head image, and the student's collect id. */
    private JsonObject row(JsonObject live, String stuId) {
        JsonObject o = BackendStub.pick(live, LIVE_ROW);
        JsonObject t = stub.find("teachers", "teacherId", BackendStub.str(live, "teacherId"));
        if (t != null) {
            o.addProperty("teacherRealName", BackendStub.str(t, "teacherRealName"));
            o.addProperty("teacherHeadimgUrl", BackendStub.str(t, "teacherHeadimg"));
        }
        JsonObject collect = stuId == null ? null : collectOf(stuId, BackendStub.str(live, "courseLiveId"));
        o.addProperty("liveCollectId", collect == null ? "" : BackendStub.str(collect, "liveCollectId"));
        return o;
    }

    private static boolean contains(JsonElement array, String value) {
        if (array == null || !array.isJsonArray()) return false;
        for (JsonElement e : array.getAsJsonArray()) if (value.equals(e.getAsString())) return true;
        return false;
    }

    private static Long longField(BackendStub.Call call, String name) {
        String v = call.field(name);
        return v.isEmpty() ? null : Long.parseLong(v);
    }

    private interface RowMapper {
        JsonObject map(JsonObject row);
    }

    /** One page of rows as PageBean{list, currPage, pageSize, totalPage}. */
    private static JsonObject page(BackendStub.Call call, List<JsonObject> rows, RowMapper mapper) {
        int page = Integer.parseInt(call.require("currPage"));
        int size = Integer.parseInt(call.require("pageSize"));
        if (page < 1 || size < 1) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "currPage and pageSize start at 1");
        long from = (long) (page - 1) * size;
        JsonArray list = new JsonArray();
        for (long i = from; i < Math.min(rows.size(), from + size); i++) list.add(mapper.map(rows.get((int) i)));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("currPage", page);
        data.addProperty("pageSize", size);
        data.addProperty("totalPage", (int) ((rows.size() + (long) size - 1) / size));
        return BackendStub.ok(data);
    }
}
