// Stand-in for the backend server (part of BackendStub): the endpoints of the older course screens
// and players (recorded courses and their video, PPT frames and subtitles; the seek lock and the
// watching progress of a course video), which data.network.HttpHelper calls with its form field
// paramsJson, answered in the older envelope as LegacyPart does. Data: backend-seed-sys.json.
// Also the older system-course chain (sys/: course list and filters, synopsis, catalogue, item
// contents, evaluations, course Q&A, and the answering pages of its papers, which PaperPart computes),
// computed from CoursePart's system courses.
// Paths are the ones data.network.API names. The files the seed's rows name (oss/...) are hosted.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class SysPart {

    /** The length of a hosted course video: its PPT frames change up to two minutes in. */
    private static final int VIDEO_SECONDS = 180;

    private final BackendStub stub;

    private SysPart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        SysPart part = new SysPart(stub);
        stub.addSeed("backend-seed-sys.json");
        for (JsonObject c : stub.rows("sysRecCourses")) part.hostFiles(c, BackendStub.str(c, "courseName"));
        for (JsonObject p : stub.rows("sysPages")) part.hostFiles(p, "");
        stub.register("stu/course/list", false, c -> LegacyPart.legacy(stub, c, part::courseList));
        stub.register("stu/course/videoPath", false, c -> LegacyPart.legacy(stub, c, part::videoPath));
        stub.register("stu/course/frameList", false, c -> LegacyPart.legacy(stub, c, part::frameList));
        stub.register("stu/course/subtitle", false, c -> LegacyPart.legacy(stub, c, part::subtitles));
        stub.register("stu/sysCourse/videoStatus", false, c -> LegacyPart.legacy(stub, c, part::videoStatus));
        stub.register("stu/sysCourse/saveProgress", false, c -> LegacyPart.legacy(stub, c, part::saveProgress));
        stub.register("stu/sysCourse/filterLv1", false, c -> LegacyPart.legacy(stub, c, part::filterLv1));
        stub.register("stu/sysCourse/filterLv2", false, c -> LegacyPart.legacy(stub, c, part::filterLv2));
        stub.register("stu/sysCourse/list", false, c -> LegacyPart.legacy(stub, c, part::sysCourseList));
        stub.register("stu/sysCourse/detail", false, c -> LegacyPart.legacy(stub, c, part::sysCourseDetail));
        stub.register("stu/sysCourse/menuResList", false, c -> LegacyPart.legacy(stub, c, part::menuResList));
        stub.register("stu/appraise/list", false, c -> LegacyPart.legacy(stub, c, part::appraiseList));
        stub.register("stu/appraise/enable", false, c -> LegacyPart.legacy(stub, c, part::appraiseEnable));
        stub.register("stu/appraise/add", false, c -> LegacyPart.legacy(stub, c, part::appraiseAdd));
        stub.register("stu/ask/questionList", false, c -> LegacyPart.legacy(stub, c, part::askList));
        stub.register("stu/ask/add", false, c -> LegacyPart.legacy(stub, c, part::askAdd));
        stub.register("stu/ask/delete", false, c -> LegacyPart.legacy(stub, c, part::askDelete));
        stub.registerPage("sys/page", part::page);
        stub.registerPage("stu/sysCourse/examDetailPages", c -> part.paperPage(c, true));
        stub.registerPage("stu/sysCourse/paperDetailPages", c -> part.paperPage(c, false));
    }

    /**
     * Hosts the files a row names on the OSS target: a subtitle file as one cue holding the course's
     * name, the others (covers, PPT frames, videos) as small files of their type.
     */
    private void hostFiles(JsonElement e, String courseName) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) hostFiles(x, courseName);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) hostFiles(x.getValue(), courseName);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("oss/")) {
            String key = e.getAsString().substring(4);
            if (key.endsWith(".srt")) {
                stub.putOssObject(key, ("1\n00:00:00,000 --> 00:01:00,000\n" + courseName + "\n").getBytes(StandardCharsets.UTF_8));
            } else {
                Player2Part.hostNamed(stub, key, VIDEO_SECONDS);
            }
        }
    }

    private static void signedIn(String stuId) {
        if (stuId == null) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_TOKEN, "login expired");
    }

    /** The recorded courses of the student's school. */
    private List<JsonObject> coursesOf(String stuId) {
        JsonObject stu = stub.find("students", "stuId", stuId);
        String school = stu == null ? "" : BackendStub.str(stu, "schoolId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : stub.rows("sysRecCourses")) if (school.equals(BackendStub.str(c, "schoolId"))) out.add(c);
        return out;
    }

    private JsonObject course(String stuId, String courseId) {
        for (JsonObject c : coursesOf(stuId)) if (courseId.equals(BackendStub.str(c, "courseId"))) return c;
        throw new LegacyPart.LegacyFailure(LegacyPart.ERR_NOT_FOUND, "no such course");
    }

    private String teacherName(String teacherId) {
        JsonObject t = stub.find("teachers", "teacherId", teacherId);
        return t == null ? "" : BackendStub.str(t, "teacherRealName");
    }

    private String url(String path) {
        return path.startsWith("http") ? path : stub.baseUrl() + path;
    }

    /**
     * stu/course/list(keyword, ansStateCode, pageSize, currPage) -> CourseBean: the school's
     * recorded courses whose name holds the keyword, the newest first, one page.
     */
    private JsonObject courseList(JsonObject params, String stuId) {
        signedIn(stuId);
        String keyword = BackendStub.str(params, "keyword").trim().toLowerCase(Locale.ROOT);
        int page = LegacyPart.number(params, "currPage", 1);
        int size = LegacyPart.number(params, "pageSize", 15);
        if (page < 1 || size < 1) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_BAD_REQUEST, "currPage and pageSize start at 1");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : coursesOf(stuId)) {
            if (keyword.isEmpty() || BackendStub.str(c, "courseName").toLowerCase(Locale.ROOT).contains(keyword)) found.add(c);
        }
        found.sort(Comparator.comparing((JsonObject c) -> BackendStub.str(c, "createTime")).reversed());
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject c = found.get(i);
            JsonObject row = BackendStub.pick(c, "courseId", "courseName", "courseStage", "createTime");
            row.addProperty("courseCover", url(BackendStub.str(c, "courseCover")));
            row.addProperty("teacherName", teacherName(BackendStub.str(c, "teacherId")));
            JsonObject t = stub.find("teachers", "teacherId", BackendStub.str(c, "teacherId"));
            row.addProperty("teacherHeadimgUrl", t == null ? "" : BackendStub.str(t, "teacherHeadimg"));
            content.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("currPage", page);
        out.addProperty("pageSize", size);
        out.addProperty("totalPage", (found.size() + size - 1) / size);
        return out;
    }

    /** stu/course/videoPath(courseId) -> PathBean: where the course's video is. */
    private JsonObject videoPath(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject c = course(stuId, LegacyPart.require(params, "courseId"));
        if (!"vod".equals(BackendStub.str(c, "courseStage"))) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_NOT_FOUND, "the course has no video");
        JsonObject content = new JsonObject();
        content.addProperty("courseVideoPath", url(BackendStub.str(c, "videoPath")));
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** stu/course/frameList(courseId) -> FrameBean: the course's PPT frames with their start times (ms). */
    private JsonObject frameList(JsonObject params, String stuId) {
        signedIn(stuId);
        String courseId = LegacyPart.require(params, "courseId");
        JsonObject c = course(stuId, courseId);
        JsonArray content = new JsonArray();
        int no = 0;
        for (var e : c.getAsJsonArray("frames")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("courseId", courseId);
            row.addProperty("frameId", courseId + "-f" + (++no));
            row.addProperty("frameNo", no);
            row.addProperty("framePicPath", url(BackendStub.str(f, "pic")));
            row.addProperty("framePicPathS", url(BackendStub.str(f, "pic")));
            row.addProperty("framePid", "");
            row.addProperty("frameState", "enable");
            row.addProperty("frameStime", f.get("stime").getAsLong());
            row.addProperty("ftime", BackendStub.str(c, "createTime"));
            row.addProperty("writingData", "");
            row.addProperty("writingSnapshot", "");
            content.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** stu/course/subtitle(courseId) -> SubtitleBean: the course's subtitle files, one a language. */
    private JsonObject subtitles(JsonObject params, String stuId) {
        signedIn(stuId);
        String courseId = LegacyPart.require(params, "courseId");
        JsonObject c = course(stuId, courseId);
        JsonArray content = new JsonArray();
        for (var e : c.getAsJsonArray("subtitles")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = BackendStub.pick(s, "subtitleId", "langCode", "langNameCn", "langNameForeign");
            row.addProperty("courseId", courseId);
            row.addProperty("filePath", url(BackendStub.str(s, "filePath")));
            row.addProperty("createTime", 0);
            row.addProperty("updateTime", 0);
            content.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** The student's watching record of a course video (made on first use). */
    private JsonObject record(String stuId, String sysCourseId, String menuResourceId) {
        for (JsonObject r : stub.rows("sysVideoProgress")) {
            if (stuId.equals(BackendStub.str(r, "stuId")) && sysCourseId.equals(BackendStub.str(r, "sysCourseId"))
                    && menuResourceId.equals(BackendStub.str(r, "menuResourceId"))) return r;
        }
        JsonObject r = new JsonObject();
        r.addProperty("stuId", stuId);
        r.addProperty("sysCourseId", sysCourseId);
        r.addProperty("menuResourceId", menuResourceId);
        r.addProperty("playstatus", "");
        r.addProperty("videoWherePlayAt", 0);
        r.addProperty("videoLength", 0);
        r.addProperty("finished", false);
        stub.collection("sysVideoProgress").add(r);
        return r;
    }

    /**
     * stu/sysCourse/videoStatus(teachSchemeDetailId, sysCourseMenuId, menuResourceId, sysCourseId,
     * paramstr) -> BaseBean: whether the student may seek in the video. Until a video whose
     * resource asks for it has been watched to the end, seeking is locked: "none" for a resource
     * video (paramstr "res"), "disable" for a course video; afterwards "enable".
     */
    private JsonObject videoStatus(JsonObject params, String stuId) {
        signedIn(stuId);
        String sysCourseId = LegacyPart.require(params, "sysCourseId");
        String menuResourceId = LegacyPart.require(params, "menuResourceId");
        JsonObject res = stub.find("legacyVideoResources", "menuResourcesId", menuResourceId);
        boolean locked = res != null && res.has("lockSeek") && res.get("lockSeek").getAsBoolean()
                && !record(stuId, sysCourseId, menuResourceId).get("finished").getAsBoolean();
        JsonObject out = new JsonObject();
        out.addProperty("content", !locked ? "enable" : "res".equals(BackendStub.str(params, "paramstr")) ? "none" : "disable");
        return out;
    }

    /**
     * stu/sysCourse/saveProgress(teachSchemeDetailId, playstatus, videoLength, videoWherePlayAt,
     * sysCourseMenuId, menuResourceId, sysCourseId, submitType, ...): keeps where the student is
     * in the video; "end" marks it watched (which opens seeking).
     */
    private JsonObject saveProgress(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject r = record(stuId, LegacyPart.require(params, "sysCourseId"), LegacyPart.require(params, "menuResourceId"));
        String state = BackendStub.str(params, "playstatus");
        r.addProperty("playstatus", state);
        r.addProperty("submitType", BackendStub.str(params, "submitType"));
        r.addProperty("videoLength", LegacyPart.number(params, "videoLength", 0));
        r.addProperty("videoWherePlayAt", LegacyPart.number(params, "videoWherePlayAt", 0));
        if ("end".equals(state)) r.addProperty("finished", true);
        return new JsonObject();
    }

    // ---- The older system-course chain (sys/): list and filters, synopsis, catalogue, item detail, evaluations.
    // Data: the system courses of CoursePart's seed (sysCourses, sysTeachSchemes, sysCourseMenus,
    // sysMenuResources, sysAppraises) with the scheme and term names of backend-seed-sys.json.

    /** The teaching-scheme details (course of a class) of the classes the student is in. */
    private List<JsonObject> detailsOf(String stuId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tsd : stub.rows("sysTeachSchemes")) {
            JsonObject cls = stub.find("classes", "classId", BackendStub.str(tsd, "classId"));
            if (cls == null || !cls.has("stuIds")) continue;
            for (var id : cls.getAsJsonArray("stuIds")) if (stuId.equals(id.getAsString())) { out.add(tsd); break; }
        }
        return out;
    }

    private JsonObject detailOf(String stuId, String tsdId) {
        for (JsonObject tsd : detailsOf(stuId)) if (tsdId.equals(BackendStub.str(tsd, "teachSchemeDetailId"))) return tsd;
        throw new LegacyPart.LegacyFailure(LegacyPart.ERR_NOT_FOUND, "not a course of this student");
    }

    private JsonObject sysCourse(String courseId) {
        JsonObject c = stub.find("sysCourses", "syscourseId", courseId);
        if (c == null) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_NOT_FOUND, "no such course");
        return c;
    }

    /** The mean of every rating given to the course in this teaching (0 when none). */
    private double avgLevel(String tsdId) {
        double sum = 0;
        int n = 0;
        for (JsonObject a : stub.rows("sysAppraises")) {
            if (!tsdId.equals(BackendStub.str(a, "teachSchemeDetailId")) || !a.has("details")) continue;
            for (var d : a.getAsJsonArray("details")) {
                sum += d.getAsJsonObject().get("syscourseAppraiseLevel").getAsDouble();
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    private static String nameOf(List<JsonObject> rows, String idField, String id, String nameField) {
        for (JsonObject r : rows) if (id.equals(BackendStub.str(r, idField))) return BackendStub.str(r, nameField);
        return "";
    }

    /**
     * stu/sysCourse/filterLv1(state): the filter choices of the course list. "enable": the teachers
     * of the student's running courses (SysCourseFilterTeacherBean); "end": the teaching schemes of
     * the finished ones (SysCourseFilterSchemeBean).
     */
    private JsonObject filterLv1(JsonObject params, String stuId) {
        signedIn(stuId);
        String state = LegacyPart.require(params, "state");
        Map<String, String> found = new LinkedHashMap<>();
        for (JsonObject tsd : detailsOf(stuId)) {
            if (!state.equals(BackendStub.str(tsd, "state"))) continue;
            if (state.equals("enable")) found.put(BackendStub.str(tsd, "teacherId"), teacherName(BackendStub.str(tsd, "teacherId")));
            else {
                String scheme = BackendStub.str(sysCourse(BackendStub.str(tsd, "syscourseId")), "teachSchemeId");
                found.put(scheme, nameOf(stub.rows("sysSchemes"), "teachSchemeId", scheme, "teachSchemeName"));
            }
        }
        JsonArray list = new JsonArray();
        for (var e : found.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(state.equals("enable") ? "teacher_id" : "teachSchemeId", e.getKey());
            row.addProperty(state.equals("enable") ? "teacher_realname" : "teachSchemeName", e.getValue());
            list.add(row);
        }
        JsonObject content = new JsonObject();
        content.add(state.equals("enable") ? "teacherList" : "schemeList", list);
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** stu/sysCourse/filterLv2(teachSchemeId) -> SysCourseFilterTermBean: the terms of the student's finished courses of that scheme. */
    private JsonObject filterLv2(JsonObject params, String stuId) {
        signedIn(stuId);
        String scheme = LegacyPart.require(params, "teachSchemeId");
        Map<String, String> terms = new LinkedHashMap<>();
        for (JsonObject tsd : detailsOf(stuId)) {
            JsonObject c = sysCourse(BackendStub.str(tsd, "syscourseId"));
            if (!"end".equals(BackendStub.str(tsd, "state")) || !scheme.equals(BackendStub.str(c, "teachSchemeId"))) continue;
            String term = BackendStub.str(c, "termId");
            terms.put(term, nameOf(stub.rows("sysTerms"), "termId", term, "termName"));
        }
        JsonArray list = new JsonArray();
        for (var e : terms.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("term_id", e.getKey());
            row.addProperty("term_scheme_name", e.getValue());
            list.add(row);
        }
        JsonObject content = new JsonObject();
        content.add("termList", list);
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /**
     * stu/sysCourse/list(keyword, termId, teacherId, teachSchemeId, state, currPage, pageSize) ->
     * SysCourseBean: the student's courses in that state, each empty filter left out, one page.
     */
    private JsonObject sysCourseList(JsonObject params, String stuId) {
        signedIn(stuId);
        String state = LegacyPart.require(params, "state");
        String keyword = BackendStub.str(params, "keyword").trim();
        String term = BackendStub.str(params, "termId"), teacher = BackendStub.str(params, "teacherId"), scheme = BackendStub.str(params, "teachSchemeId");
        int page = LegacyPart.number(params, "currPage", 1);
        int size = LegacyPart.number(params, "pageSize", 15);
        if (page < 1 || size < 1) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_BAD_REQUEST, "currPage and pageSize start at 1");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject tsd : detailsOf(stuId)) {
            JsonObject c = sysCourse(BackendStub.str(tsd, "syscourseId"));
            if (!state.equals(BackendStub.str(tsd, "state"))) continue;
            if (!teacher.isEmpty() && !teacher.equals(BackendStub.str(tsd, "teacherId"))) continue;
            if (!scheme.isEmpty() && !scheme.equals(BackendStub.str(c, "teachSchemeId"))) continue;
            if (!term.isEmpty() && !term.equals(BackendStub.str(c, "termId"))) continue;
            if (!keyword.isEmpty() && !BackendStub.str(c, "syscourseName").contains(keyword)) continue;
            String tsdId = BackendStub.str(tsd, "teachSchemeDetailId");
            JsonObject row = new JsonObject();
            row.addProperty("avgLevel", avgLevel(tsdId));
            row.addProperty("class_hours", BackendStub.str(c, "classHours"));
            row.addProperty("credit", BackendStub.str(c, "credit"));
            row.addProperty("lesson_type_direct_code", BackendStub.str(c, "lessonTypeDirectCode"));
            row.addProperty("lesson_type_direct_name", BackendStub.str(c, "lessonTypeDirectCode"));
            row.addProperty("lesson_type_name", BackendStub.str(c, "lessonTypeName"));
            row.addProperty("state", state);
            row.addProperty("syscourse_cover", BackendStub.str(c, "syscourseCover").isEmpty() ? "" : url(BackendStub.str(c, "syscourseCover")));
            row.addProperty("syscourse_id", BackendStub.str(c, "syscourseId"));
            row.addProperty("syscourse_name", BackendStub.str(c, "syscourseName"));
            row.addProperty("teach_scheme_detail_id", tsdId);
            row.addProperty("teacher_id", BackendStub.str(tsd, "teacherId"));
            row.addProperty("teacher_realname", teacherName(BackendStub.str(tsd, "teacherId")));
            found.add(row);
        }
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), (long) page * size); i++) content.add(found.get(i));
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** The student's watching record of a resource video, or null. */
    private JsonObject watched(String stuId, String menuResourcesId) {
        for (JsonObject r : stub.rows("sysVideoProgress"))
            if (stuId.equals(BackendStub.str(r, "stuId")) && menuResourcesId.equals(BackendStub.str(r, "menuResourceId"))) return r;
        return null;
    }

    /** A catalogue item's state for the student: "" without resources; else "end" when every video is watched, "playing" when some, "start" when none. */
    private String completion(String stuId, String menuId) {
        int videos = 0, done = 0, begun = 0;
        boolean any = false;
        for (JsonObject r : stub.rows("sysMenuResources")) {
            if (!menuId.equals(BackendStub.str(r, "syscourseMenuId"))) continue;
            any = true;
            if (!"course-video".equals(BackendStub.str(r, "sort"))) continue;
            videos++;
            JsonObject w = watched(stuId, BackendStub.str(r, "menuResourcesId"));
            if (w != null) {
                begun++;
                if (w.get("finished").getAsBoolean()) done++;
            }
        }
        JsonObject m = stub.find("sysCourseMenus", "syscourseMenuId", menuId);
        if (!any && (m == null || BackendStub.str(m, "goals").isEmpty())) return "";
        return videos > 0 && done == videos ? "end" : begun > 0 ? "playing" : "start";
    }

    /** stu/sysCourse/detail(syscourseId, teachSchemeDetailId) -> SysBean: the course header and its catalogue (nested set, in order). */
    private JsonObject sysCourseDetail(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject tsd = detailOf(stuId, LegacyPart.require(params, "teachSchemeDetailId"));
        JsonObject c = sysCourse(BackendStub.str(tsd, "syscourseId"));
        String courseId = BackendStub.str(c, "syscourseId");
        if (!courseId.equals(BackendStub.str(params, "syscourseId"))) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_NOT_FOUND, "no such course");
        JsonObject course = new JsonObject();
        course.addProperty("avgLevel", avgLevel(BackendStub.str(tsd, "teachSchemeDetailId")));
        course.addProperty("syscourseCover", BackendStub.str(c, "syscourseCover").isEmpty() ? "" : url(BackendStub.str(c, "syscourseCover")));
        course.addProperty("bookName", BackendStub.str(c, "syscourseName"));
        course.addProperty("classHours", BackendStub.str(c, "classHours"));
        course.addProperty("credit", BackendStub.str(c, "credit"));
        course.addProperty("lessonTypeName", BackendStub.str(c, "lessonTypeName"));
        JsonObject cls = stub.find("classes", "classId", BackendStub.str(tsd, "classId"));
        course.addProperty("studyCount", cls == null || !cls.has("stuIds") ? 0 : cls.getAsJsonArray("stuIds").size());
        course.addProperty("syscourseDesc", BackendStub.str(c, "syscourseDesc"));
        course.addProperty("syscourseId", courseId);
        course.addProperty("syscourseName", BackendStub.str(c, "syscourseName"));
        course.addProperty("teachSchemeDetailId", BackendStub.str(tsd, "teachSchemeDetailId"));
        course.addProperty("teacherRealname", teacherName(BackendStub.str(tsd, "teacherId")));
        List<JsonObject> menus = new ArrayList<>();
        for (JsonObject m : stub.rows("sysCourseMenus")) if (courseId.equals(BackendStub.str(m, "syscourseId"))) menus.add(m);
        menus.sort(Comparator.comparingInt(m -> m.get("syscourseMenuLeft").getAsInt()));
        JsonArray list = new JsonArray();
        String root = "";
        for (JsonObject m : menus) {
            JsonObject row = BackendStub.pick(m, "syscourseId", "syscourseMenuId", "syscourseMenuLeft", "syscourseMenuLevel", "syscourseMenuName", "syscourseMenuPid", "syscourseMenuRight");
            if (m.get("syscourseMenuLevel").getAsInt() == 1) root = BackendStub.str(m, "syscourseMenuId");
            row.addProperty("syscourseMenuRoot", root);
            row.addProperty("courseCompletion", completion(stuId, BackendStub.str(m, "syscourseMenuId")));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("sysCourse", course);
        out.add("courseMenuList", list);
        return out;
    }

    /**
     * stu/sysCourse/menuResList(sysCourseId, sysCourseMenuId, teachSchemeDetailId, syscourseSortId):
     * a catalogue item's content of one sort: "course-expect" its learning goals (CDTargetBean),
     * "course-video" its videos with the student's progress (CDSysBean), "course-res" its files (CDResBean).
     */
    private JsonObject menuResList(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject tsd = detailOf(stuId, LegacyPart.require(params, "teachSchemeDetailId"));
        String menuId = LegacyPart.require(params, "sysCourseMenuId");
        String sort = LegacyPart.require(params, "syscourseSortId");
        JsonObject menu = stub.find("sysCourseMenus", "syscourseMenuId", menuId);
        if (menu == null || !BackendStub.str(menu, "syscourseId").equals(BackendStub.str(tsd, "syscourseId")))
            throw new LegacyPart.LegacyFailure(LegacyPart.ERR_NOT_FOUND, "no such catalogue item");
        JsonArray content = new JsonArray();
        if (sort.equals("course-expect")) {
            if (!BackendStub.str(menu, "goals").isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("syscourseMenuTxt", BackendStub.str(menu, "goals"));
                content.add(row);
            }
        } else {
            for (JsonObject r : stub.rows("sysMenuResources")) {
                if (!menuId.equals(BackendStub.str(r, "syscourseMenuId")) || !sort.equals(BackendStub.str(r, "sort"))) continue;
                JsonObject row = BackendStub.pick(r, "menuResourcesId", "syscourseMenuId", "attachFileTypeCode", "attachTypeCode", "resId", "resName", "menuResourcesDate");
                row.addProperty("syscourseSortId", sort);
                row.addProperty("resPath", url(BackendStub.str(r, "resPath")));
                row.addProperty("resCover", BackendStub.str(r, "resCover").isEmpty() ? "" : url(BackendStub.str(r, "resCover")));
                row.addProperty("resSize", Long.parseLong(BackendStub.str(r, "resSize").isEmpty() ? "0" : BackendStub.str(r, "resSize")));
                row.addProperty("resAddTime", BackendStub.str(r, "menuResourcesDate"));
                row.addProperty("courseStageCode", "vod");
                // A course video without a resource id is a recorded lesson: it goes by its course name and cover.
                row.addProperty("courseId", BackendStub.str(r, "courseId"));
                row.addProperty("courseName", BackendStub.str(r, "resName"));
                row.addProperty("coverPath", BackendStub.str(r, "resCover").isEmpty() ? "" : url(BackendStub.str(r, "resCover")));
                row.addProperty("teacherRealname", teacherName(BackendStub.str(tsd, "teacherId")));
                JsonObject w = watched(stuId, BackendStub.str(r, "menuResourcesId"));
                int length = r.has("videoLength") ? r.get("videoLength").getAsInt() : 0;
                row.addProperty("videoLength", length);
                row.addProperty("videoWherePlayAt", w == null ? 0 : w.get("videoWherePlayAt").getAsInt());
                row.addProperty("videoPlaybackLength", w == null ? 0 : Math.min(length, w.get("videoWherePlayAt").getAsInt()));
                content.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** stu/appraise/list(syscourseId, teachSchemeDetailId, currPage, pageSize) -> AssessmentBean: the course's evaluations, newest first. */
    private JsonObject appraiseList(JsonObject params, String stuId) {
        signedIn(stuId);
        String tsdId = detailOf(stuId, LegacyPart.require(params, "teachSchemeDetailId")).get("teachSchemeDetailId").getAsString();
        int page = LegacyPart.number(params, "currPage", 1);
        int size = LegacyPart.number(params, "pageSize", 15);
        if (page < 1 || size < 1) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_BAD_REQUEST, "currPage and pageSize start at 1");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : stub.rows("sysAppraises")) if (tsdId.equals(BackendStub.str(a, "teachSchemeDetailId"))) found.add(a);
        found.sort(Comparator.comparing((JsonObject a) -> BackendStub.str(a, "syscourseAppraiseDate")).reversed());
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), (long) page * size); i++) {
            JsonObject a = found.get(i);
            boolean anonymous = "yes".equals(BackendStub.str(a, "anonymity"));
            JsonObject stu = stub.find("students", "stuId", BackendStub.str(a, "stuId"));
            JsonObject student = new JsonObject();
            student.addProperty("stuCnname", anonymous ? "匿名" : stu == null ? "" : BackendStub.str(stu, "stuCnname"));
            student.addProperty("stuHeadimgUrl", anonymous || stu == null ? "" : BackendStub.str(stu, "stuHeadimg"));
            JsonObject row = BackendStub.pick(a, "anonymity", "syscourseAppraiseDate");
            row.add("student", student);
            row.add("syscourseAppraDetailList", a.getAsJsonArray("details"));
            content.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** stu/appraise/enable(syscourseId, teachSchemeDetailId) -> BaseBean: "true" once the course is finished and the student has not evaluated it yet. */
    private JsonObject appraiseEnable(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject tsd = detailOf(stuId, LegacyPart.require(params, "teachSchemeDetailId"));
        boolean done = false;
        for (JsonObject a : stub.rows("sysAppraises"))
            if (stuId.equals(BackendStub.str(a, "stuId")) && BackendStub.str(tsd, "teachSchemeDetailId").equals(BackendStub.str(a, "teachSchemeDetailId"))) done = true;
        JsonObject out = new JsonObject();
        out.addProperty("content", String.valueOf("end".equals(BackendStub.str(tsd, "state")) && !done));
        return out;
    }

    /** stu/appraise/add(syscourseId, anonymity yes|no, teachSchemeDetailId, appraiseContentArray): keeps the evaluation (ratings 1 to 5). */
    private JsonObject appraiseAdd(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject tsd = detailOf(stuId, LegacyPart.require(params, "teachSchemeDetailId"));
        if (!"true".equals(appraiseEnable(params, stuId).get("content").getAsString()))
            throw new LegacyPart.LegacyFailure(LegacyPart.ERR_BAD_REQUEST, "the course can't be evaluated now");
        if (!params.has("appraiseContentArray") || !params.get("appraiseContentArray").isJsonArray())
            throw new LegacyPart.LegacyFailure(LegacyPart.ERR_BAD_REQUEST, "missing field: appraiseContentArray");
        JsonArray details = new JsonArray();
        for (var e : params.getAsJsonArray("appraiseContentArray")) {
            JsonObject d = e.getAsJsonObject();
            double level = d.get("syscourseAppraiseLevel").getAsDouble();
            if (level < 1 || level > 5) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_BAD_REQUEST, "ratings are 1 to 5");
            details.add(BackendStub.pick(d, "syscourseAppraiseTypeId", "syscourseAppraiseLevel", "syscourseAppraiseTxt"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("syscourseAppraiseId", "ap-" + (stub.rows("sysAppraises").size() + 1) + "-" + System.nanoTime() % 100000);
        a.addProperty("syscourseId", BackendStub.str(tsd, "syscourseId"));
        a.addProperty("teachSchemeDetailId", BackendStub.str(tsd, "teachSchemeDetailId"));
        a.addProperty("stuId", stuId);
        a.addProperty("anonymity", "yes".equals(BackendStub.str(params, "anonymity")) ? "yes" : "no");
        a.addProperty("syscourseAppraiseDate", now());
        a.add("details", details);
        stub.collection("sysAppraises").add(a);
        return new JsonObject();
    }

    private String userName(String userId) {
        JsonObject stu = stub.find("students", "stuId", userId);
        return stu != null ? BackendStub.str(stu, "stuCnname") : teacherName(userId);
    }

    private static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /**
     * stu/ask/questionList(selectType all|myAsk, teachSchemeDetailId, keyWord, currPage, pageSize) ->
     * QuestionAnswerBean: the questions asked in the course (the roots of its Q&A threads), newest
     * first, with how many answers each has; "myAsk" keeps the student's own.
     */
    private JsonObject askList(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject tsd = detailOf(stuId, LegacyPart.require(params, "teachSchemeDetailId"));
        String tsdId = BackendStub.str(tsd, "teachSchemeDetailId");
        boolean mine = "myAsk".equals(BackendStub.str(params, "selectType"));
        String keyword = BackendStub.str(params, "keyWord").trim();
        int page = LegacyPart.number(params, "currPage", 1);
        int size = LegacyPart.number(params, "pageSize", 15);
        if (page < 1 || size < 1) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_BAD_REQUEST, "currPage and pageSize start at 1");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : stub.rows("sysCourseAsks")) {
            if (!tsdId.equals(BackendStub.str(a, "teachSchemeDetailId")) || a.get("syscourseAskLevel").getAsInt() != 1) continue;
            if (mine && !stuId.equals(BackendStub.str(a, "syscourseUser"))) continue;
            if (!keyword.isEmpty() && !BackendStub.str(a, "syscourseAskContent").contains(keyword)) continue;
            found.add(a);
        }
        found.sort(Comparator.comparing((JsonObject a) -> BackendStub.str(a, "syscourseAskDate")).reversed());
        String lessonType = BackendStub.str(sysCourse(BackendStub.str(tsd, "syscourseId")), "lessonTypeName");
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), (long) page * size); i++) {
            JsonObject a = found.get(i);
            JsonObject row = BackendStub.pick(a, "syscourseAskId", "syscourseAskContent", "syscourseAskDate", "syscourseAskLevel", "syscourseAskLeft",
                    "syscourseAskRight", "syscourseAskRoot", "syscourseAskPid", "syscourseUser", "userType", "teachSchemeDetailId");
            row.addProperty("ansCount", (a.get("syscourseAskRight").getAsInt() - a.get("syscourseAskLeft").getAsInt() - 1) / 2);
            row.addProperty("userName", userName(BackendStub.str(a, "syscourseUser")));
            row.addProperty("lessonTypeName", lessonType);
            row.addProperty("syscourseId", BackendStub.str(tsd, "syscourseId"));
            row.addProperty("photoUrl", "");
            content.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("currPage", page);
        return out;
    }

    /** stu/ask/add(teachSchemeDetailId, courseCountent): the student asks a new question in the course. */
    private JsonObject askAdd(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject tsd = detailOf(stuId, LegacyPart.require(params, "teachSchemeDetailId"));
        String text = LegacyPart.require(params, "courseCountent");
        String id = "ask-" + (stub.rows("sysCourseAsks").size() + 1) + "-" + System.nanoTime() % 100000;
        JsonObject a = new JsonObject();
        a.addProperty("syscourseAskId", id);
        a.addProperty("teachSchemeDetailId", BackendStub.str(tsd, "teachSchemeDetailId"));
        a.addProperty("syscourseUser", stuId);
        a.addProperty("userType", "student");
        a.addProperty("syscourseAskContent", text);
        a.addProperty("syscourseAskDate", now());
        a.addProperty("syscourseAskLevel", 1);
        a.addProperty("syscourseAskLeft", 1);
        a.addProperty("syscourseAskRight", 2);
        a.addProperty("syscourseAskRoot", id);
        a.addProperty("syscourseAskPid", "");
        stub.collection("sysCourseAsks").add(a);
        return new JsonObject();
    }

    /**
     * stu/ask/delete(sysCourseAskId, sysCourseAskRoot, sysCourseAskLeft, sysCourseAskRight): the
     * student deletes a question or answer of their own, with the replies under it (its nested
     * set in the thread); the rest of the thread closes the gap.
     */
    private JsonObject askDelete(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject ask = stub.find("sysCourseAsks", "syscourseAskId", LegacyPart.require(params, "sysCourseAskId"));
        if (ask == null) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_NOT_FOUND, "no such question");
        if (!stuId.equals(BackendStub.str(ask, "syscourseUser"))) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_BAD_REQUEST, "not the student's own question");
        String root = BackendStub.str(ask, "syscourseAskRoot");
        int left = ask.get("syscourseAskLeft").getAsInt(), right = ask.get("syscourseAskRight").getAsInt(), width = right - left + 1;
        JsonArray all = stub.collection("sysCourseAsks");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i).getAsJsonObject();
            if (!root.equals(BackendStub.str(a, "syscourseAskRoot"))) continue;
            int l = a.get("syscourseAskLeft").getAsInt(), r = a.get("syscourseAskRight").getAsInt();
            if (l >= left && r <= right) all.remove(i);
            else {
                if (l > right) a.addProperty("syscourseAskLeft", l - width);
                if (r > right) a.addProperty("syscourseAskRight", r - width);
            }
        }
        return new JsonObject();
    }

    /**
     * GET stu/sysCourse/examDetailPages | paperDetailPages?ansId&paperId&sysCourseId&
     * teachSchemeDetailId&menuResourcesId&...&tokenCode: the answering page of an exam (any type but
     * homework) or a homework of a system course the student takes: the plan of that teaching that
     * holds the paper and is handed to the student (on the sheet ansId names, when given), whose
     * page the papers part computes.
     */
    private String paperPage(BackendStub.Call call, boolean exam) {
        String stuId = stub.stuIdForToken(call.field("tokenCode"));
        if (stuId == null) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "login expired");
        String paperId = call.require("paperId");
        String courseId = call.require("sysCourseId");
        String tsdId = call.require("teachSchemeDetailId");
        try {
            detailOf(stuId, tsdId);
        } catch (LegacyPart.LegacyFailure f) {
            throw new BackendStub.Failure(BackendStub.NOT_FOUND, f.getMessage());
        }
        JsonObject sheet = call.field("ansId").isEmpty() ? null : stub.find("paperAnswers", "ansId", call.field("ansId"));
        if (!call.field("ansId").isEmpty() && (sheet == null || !stuId.equals(BackendStub.str(sheet, "stuId"))))
            throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such answer");
        JsonPrimitive me = new JsonPrimitive(stuId);
        for (JsonObject plan : stub.rows("paperPlans")) {
            if (!paperId.equals(BackendStub.str(plan, "paperId")) || !courseId.equals(BackendStub.str(plan, "sysCourseId"))
                    || !tsdId.equals(BackendStub.str(plan, "teachSchemeDetailId"))
                    || exam == "homework".equals(BackendStub.str(plan, "examTypeCode"))) continue;
            JsonObject cls = stub.find("classes", "classId", BackendStub.str(plan, "classId"));
            boolean handed = plan.has("stuIds") && plan.getAsJsonArray("stuIds").contains(me)
                    || cls != null && cls.has("stuIds") && cls.getAsJsonArray("stuIds").contains(me);
            if (!handed || sheet != null && !BackendStub.str(plan, "planId").equals(BackendStub.str(sheet, "planId"))) continue;
            Map<String, String> fields = Map.of("stuId", stuId, "paperId", paperId, "planId", BackendStub.str(plan, "planId"),
                    "examTypeCode", BackendStub.str(plan, "examTypeCode"), "sysCourseId", courseId);
            return stub.pages.get("studentPaper/getPaperDetailPages").html(new BackendStub.Call("studentPaper/getPaperDetailPages", fields, stuId));
        }
        throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such paper in this course");
    }

    /**
     * GET sys/page?name: a plain page of the school's site, shown by the older WebActivity; its
     * links hand attachments to the app through TCE_ANDROID_JS.downFile.
     */
    private String page(BackendStub.Call call) {
        JsonObject p = stub.find("sysPages", "name", call.require("name"));
        if (p == null) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such page");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(BackendStub.str(p, "title")).append("</title></head><body><h1>").append(BackendStub.str(p, "title"))
                .append("</h1><p>").append(BackendStub.str(p, "text")).append("</p><script>var app=window.TCE_ANDROID_JS;</script>");
        for (var e : p.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject rec = new JsonObject();
            rec.addProperty("quesAttachName", BackendStub.str(a, "name"));
            rec.addProperty("quesAttachPath", url(BackendStub.str(a, "path")));
            rec.addProperty("ansAttachType", BackendStub.str(a, "type"));
            html.append("<p><a href=\"#\" onclick='app.downFile(JSON.stringify(").append(rec).append("));return false;'>")
                    .append(BackendStub.str(a, "name")).append("</a></p>");
        }
        return html.append("</body></html>").toString();
    }
}
