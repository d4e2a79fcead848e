// Stand-in for the backend server (part of BackendStub): the endpoints of the older course screens
// and players (recorded courses and their video, PPT frames and subtitles; the seek lock and the
// watching progress of a course video), which data.network.HttpHelper calls with its form field
// paramsJson, answered in the older envelope as LegacyPart does. Data: backend-seed-sys.json.
// Paths are the ones data.network.API names.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class SysPart {

    private final BackendStub stub;

    private SysPart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        SysPart part = new SysPart(stub);
        stub.addSeed("backend-seed-sys.json");
        stub.register("stu/course/list", false, c -> LegacyPart.legacy(stub, c, part::courseList));
        stub.register("stu/course/videoPath", false, c -> LegacyPart.legacy(stub, c, part::videoPath));
        stub.register("stu/course/frameList", false, c -> LegacyPart.legacy(stub, c, part::frameList));
        stub.register("stu/course/subtitle", false, c -> LegacyPart.legacy(stub, c, part::subtitles));
        stub.register("stu/sysCourse/videoStatus", false, c -> LegacyPart.legacy(stub, c, part::videoStatus));
        stub.register("stu/sysCourse/saveProgress", false, c -> LegacyPart.legacy(stub, c, part::saveProgress));
        stub.registerPage("sys/page", part::page);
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
