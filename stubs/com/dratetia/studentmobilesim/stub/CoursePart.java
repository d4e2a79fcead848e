// Stand-in for the backend server's system-course endpoints (the server can't be had): the course
// lists and search filter, the synopsis header and progress, the catalogue, a catalogue row's goals,
// videos, resources and lives, all videos of a course, evaluations, and the course Q&A. Paths and
// form fields are the ones CourseApiService and StudentApi use; data comes from
// backend-seed-course.json and the base seed (students, classes, teachers), and every answer is
// computed from that data and the request. The files the resources name are hosted on the OSS target.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class CoursePart {

    /** A student may only change or delete his own questions and answers. */
    public static final int NOT_OWN = 403;

    private final BackendStub stub;

    private CoursePart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        stub.addSeed("backend-seed-course.json");
        CoursePart p = new CoursePart(stub);
        p.handPapersOver();
        // The files the resources name are hosted on the OSS target.
        for (JsonObject r : stub.rows("sysMenuResources")) {
            int seconds = r.get("videoLength").getAsInt() > 0 ? r.get("videoLength").getAsInt() : Player2Part.SAMPLE_SECONDS;
            Player2Part.hostNamed(stub, str(r, "resPath"), seconds);
            Player2Part.hostNamed(stub, str(r, "resCover"), seconds);
        }
        stub.register("sysCourse/getSysCourseList", true, p::courseList);
        stub.register("sysCourse/getSysCourseFilter", true, p::courseFilter);
        stub.register("sysCourse/getSysCourseDetail", true, p::courseDetail);
        stub.register("sysCourse/getVideoFinish", true, p::videoFinish);
        stub.register("sysCourse/getWorkFinish", true, p::workFinish);
        stub.register("sysCourse/getSysCourseMenu", true, p::courseMenu);
        stub.register("sysCourse/getSysCourseLiveList", true, p::courseLives);
        stub.register("sysCourse/getMenuResList", true, p::menuResources);
        stub.register("sysCourse/getAllVideoList", true, p::allVideos);
        stub.register("sysCourse/getAppraiseList", true, p::appraiseList);
        stub.register("sysCourse/addAppraise", true, p::addAppraise);
        stub.register("courseAsk/getAskList", true, p::askList);
        stub.register("courseAsk/getAllAsk", true, p::allAsks);
        stub.register("courseAsk/getAnswerList", true, p::answerList);
        stub.register("courseAsk/getNewReplyList", true, p::newReplies);
        stub.register("courseAsk/getAskById", true, p::askById);
        stub.register("courseAsk/getAnswerById", true, p::askById);
        stub.register("courseAsk/addAsk", true, p::addAsk);
        stub.register("courseAsk/addAnswer", true, p::addAnswer);
        stub.register("courseAsk/deleteAsk", true, p::deleteAsk);
        stub.register("courseAsk/editAnswer", true, p::editAnswer);
        stub.register("courseAsk/updateReadTime", true, p::updateReadTime);
        stub.addSeed("backend-seed-question.json");
        stub.register("courseAsk/getTeachSchemeList", true, p::teachSchemes);
        stub.register("courseAsk/getNewAskNumber", true, p::newAskNumber);
        stub.register("stu/ask/newQuestionNum", false, c -> LegacyPart.legacy(stub, c, p::legacyAskNumber));
        stub.register("stu/ask/newAnswerNum", false, c -> LegacyPart.legacy(stub, c, p::legacyAskNumber));
        // The student Q&A messages of the older screens (HttpHelper, paramsJson): books are the courses.
        stub.register("stu/ask/bookList", false, c -> LegacyPart.legacy(stub, c, p::legacyBooks));
        stub.register("stu/ask/askList", false, c -> LegacyPart.legacy(stub, c, p::legacyAskList));
        stub.register("stu/ask/askDetail", false, c -> LegacyPart.legacy(stub, c, p::legacyAskDetail));
        stub.register("stu/ask/reply", false, c -> LegacyPart.legacy(stub, c, p::legacyReply));
    }

    // ---------------------------------------------------------------- courses

    /** getSysCourseList(stuId, currPage, pageSize[, courseState][, teacherId][, syscourseName][, termId][, teachSchemeId]) -> PageBean<CourseSystemListBean>. */
    private JsonObject courseList(BackendStub.Call call) {
        String state = call.field("courseState");
        String teacherId = call.field("teacherId");
        String name = call.field("syscourseName").toLowerCase(Locale.ROOT);
        String termId = call.field("termId");
        String schemeId = call.field("teachSchemeId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject tsd : schemesOf(call.stuId)) {
            JsonObject course = course(tsd);
            if (!state.isEmpty() && !state.equals(str(tsd, "state"))) continue;
            if (!teacherId.isEmpty() && !teacherId.equals(str(tsd, "teacherId"))) continue;
            if (!name.isEmpty() && !str(course, "syscourseName").toLowerCase(Locale.ROOT).contains(name)) continue;
            if (!termId.isEmpty() && !termId.equals(str(course, "termId"))) continue;
            if (!schemeId.isEmpty() && !schemeId.equals(str(course, "teachSchemeId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("avgLevel", avgLevel(str(tsd, "teachSchemeDetailId")));
            row.addProperty("lesson_type_direct_code", str(course, "lessonTypeDirectCode"));
            row.addProperty("lesson_type_name", str(course, "lessonTypeName"));
            row.addProperty("syscourse_cover", str(course, "syscourseCover"));
            row.addProperty("syscourse_id", str(course, "syscourseId"));
            row.addProperty("teach_scheme_detail_id", str(tsd, "teachSchemeDetailId"));
            row.addProperty("teacher_realname", teacherName(str(tsd, "teacherId")));
            rows.add(row);
        }
        return BackendStub.ok(page(rows, call));
    }

    /** getSysCourseFilter(stuId, courseState) -> {teacherList: [{teacher_id, teacher_realname}]} of the student's courses in that state. */
    private JsonObject courseFilter(BackendStub.Call call) {
        String state = call.field("courseState");
        Map<String, String> teachers = new LinkedHashMap<>();
        for (JsonObject tsd : schemesOf(call.stuId)) {
            if (!state.isEmpty() && !state.equals(str(tsd, "state"))) continue;
            teachers.putIfAbsent(str(tsd, "teacherId"), teacherName(str(tsd, "teacherId")));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> t : teachers.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("teacher_id", t.getKey());
            o.addProperty("teacher_realname", t.getValue());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("teacherList", list);
        return BackendStub.ok(data);
    }

    /** getSysCourseDetail(stuId, syscourseId, teachSchemeDetailId) -> CourseSystemBean. */
    private JsonObject courseDetail(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        JsonObject course = course(tsd);
        JsonObject cls = stub.find("classes", "classId", str(tsd, "classId"));
        JsonObject data = new JsonObject();
        data.addProperty("avgLevel", avgLevel(str(tsd, "teachSchemeDetailId")));
        data.addProperty("classHours", course.get("classHours").getAsInt());
        data.addProperty("credit", course.get("credit").getAsInt());
        data.addProperty("lessonTypeName", str(course, "lessonTypeName"));
        data.addProperty("studyCount", cls == null || !cls.has("stuIds") ? 0 : cls.getAsJsonArray("stuIds").size());
        data.addProperty("syscourseCover", str(course, "syscourseCover"));
        data.addProperty("syscourseDesc", str(course, "syscourseDesc"));
        data.addProperty("syscourseId", str(course, "syscourseId"));
        data.addProperty("syscourseName", str(course, "syscourseName"));
        data.addProperty("teachSchemeDetailId", str(tsd, "teachSchemeDetailId"));
        data.addProperty("teacherRealname", teacherName(str(tsd, "teacherId")));
        return BackendStub.ok(data);
    }

    /** getVideoFinish(stuId, teachSchemeDetailId, syscourseId) -> CompleteBean over the course's videos. */
    private JsonObject videoFinish(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        int total = 0, finished = 0;
        for (JsonObject res : videosOf(str(tsd, "syscourseId"))) {
            total++;
            if (finished(res, call.stuId)) finished++;
        }
        return BackendStub.ok(complete(total, finished));
    }

    /**
     * getWorkFinish(teachSchemeDetailId, stuId) -> CompleteBean over the scheme's homework plans set
     * to the student (by class or by name): handed in or not.
     */
    private JsonObject workFinish(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        int total = 0, finished = 0;
        for (JsonObject plan : stub.rows("paperPlans")) {
            if (!str(plan, "teachSchemeDetailId").equals(str(tsd, "teachSchemeDetailId"))) continue;
            JsonObject cls = stub.find("classes", "classId", str(plan, "classId"));
            boolean mine = cls != null && cls.has("stuIds") && contains(cls.getAsJsonArray("stuIds"), call.stuId)
                    || plan.has("stuIds") && contains(plan.getAsJsonArray("stuIds"), call.stuId);
            if (!mine) continue;
            if (!"homework".equals(str(plan, "examTypeCode"))) continue;
            total++;
            for (JsonObject sheet : stub.rows("paperAnswers")) {
                if (str(sheet, "planId").equals(str(plan, "planId")) && call.stuId.equals(str(sheet, "stuId"))
                        && !sheet.has("replaced") && !str(sheet, "ansStateCode").isEmpty()) {
                    finished++;
                    break;
                }
            }
        }
        return BackendStub.ok(complete(total, finished));
    }

    /**
     * getSysCourseMenu(stuId, syscourseId, teachSchemeDetailId) -> List<CourseSystemCatalogue>, by
     * left value; courseCompletion of a row is "start" (no video under it played), "playing" or
     * "end" (every video under it finished).
     */
    private JsonObject courseMenu(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        String courseId = str(tsd, "syscourseId");
        List<JsonObject> menus = menusOf(courseId);
        JsonArray out = new JsonArray();
        for (JsonObject m : menus) {
            int left = m.get("syscourseMenuLeft").getAsInt(), right = m.get("syscourseMenuRight").getAsInt();
            int videos = 0, played = 0, finished = 0;
            String root = str(m, "syscourseMenuId");
            for (JsonObject other : menus) {
                int l = other.get("syscourseMenuLeft").getAsInt(), r = other.get("syscourseMenuRight").getAsInt();
                if (other.get("syscourseMenuLevel").getAsInt() == 1 && l <= left && r >= right) root = str(other, "syscourseMenuId");
                if (l < left || r > right) continue;
                for (JsonObject res : resourcesOf(str(other, "syscourseMenuId"), "course-video")) {
                    videos++;
                    if (record(res, call.stuId) != null) played++;
                    if (finished(res, call.stuId)) finished++;
                }
            }
            JsonObject row = BackendStub.pick(m, "syscourseMenuDate", "syscourseMenuId", "syscourseMenuLeft", "syscourseMenuLevel",
                    "syscourseMenuName", "syscourseMenuOrder", "syscourseMenuPid", "syscourseMenuRight");
            row.addProperty("syscourseId", courseId);
            row.addProperty("syscourseMenuRoot", root);
            row.addProperty("syscourseMenuState", "enable");
            row.addProperty("courseCompletion", videos > 0 && finished == videos ? "end" : played > 0 ? "playing" : "start");
            out.add(row);
        }
        return BackendStub.ok(out);
    }

    /** getSysCourseLiveList(teachSchemeDetailId[, syscourseMenuId]) -> List<CourseLiveBean>, by start time. */
    private JsonObject courseLives(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        String menuId = call.field("syscourseMenuId");
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject live : stub.rows("sysCourseLives")) {
            if (!str(live, "teachSchemeDetailId").equals(str(tsd, "teachSchemeDetailId"))) continue;
            if (!menuId.isEmpty() && !menuId.equals(str(live, "syscourseMenuId"))) continue;
            lives.add(live.deepCopy());
        }
        lives.sort(Comparator.comparingLong(l -> l.get("expectStartTime").getAsLong()));
        JsonArray out = new JsonArray();
        lives.forEach(out::add);
        return BackendStub.ok(out);
    }

    /**
     * getMenuResList(stuId, sort, teachSchemeDetailId, syscourseMenuId, syscourseId) ->
     * List<MenuResourcesBean>: for course-expect the row's goals (none when it has no goals), else
     * its resources of that sort with the student's played time.
     */
    private JsonObject menuResources(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        String sort = call.require("sort");
        JsonObject menu = stub.find("sysCourseMenus", "syscourseMenuId", call.require("syscourseMenuId"));
        if (menu == null || !str(menu, "syscourseId").equals(str(tsd, "syscourseId"))) {
            throw new BackendStub.Failure(BackendStub.NO_DATA, "no such catalogue row in this course");
        }
        JsonArray out = new JsonArray();
        if (sort.equals("course-expect")) {
            if (!str(menu, "goals").isEmpty()) {
                JsonObject goal = new JsonObject();
                goal.addProperty("syscourseMenuId", str(menu, "syscourseMenuId"));
                goal.addProperty("syscoursMenuName", str(menu, "syscourseMenuName"));
                goal.addProperty("syscourseSortId", sort);
                goal.addProperty("syscourseMenuTxt", str(menu, "goals"));
                out.add(goal);
            }
        } else {
            for (JsonObject res : resourcesOf(str(menu, "syscourseMenuId"), sort)) out.add(resourceBean(res, tsd, call.stuId));
        }
        return BackendStub.ok(out);
    }

    /** getAllVideoList(stuId, completeType finished|unfinished, syscourseId, teachSchemeDetailId) -> List<MenuResourcesBean>. */
    private JsonObject allVideos(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        String type = call.require("completeType");
        if (!type.equals("finished") && !type.equals("unfinished")) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "completeType: finished or unfinished");
        JsonArray out = new JsonArray();
        for (JsonObject res : videosOf(str(tsd, "syscourseId"))) {
            if (finished(res, call.stuId) == type.equals("finished")) out.add(resourceBean(res, tsd, call.stuId));
        }
        return BackendStub.ok(out);
    }

    // ---------------------------------------------------------------- evaluations

    /** getAppraiseList(syscourseId, teachSchemeDetailId, currPage, pageSize) -> PageBean<AppraiseBean>, newest first. */
    private JsonObject appraiseList(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : stub.rows("sysAppraises")) {
            if (!str(a, "teachSchemeDetailId").equals(str(tsd, "teachSchemeDetailId"))) continue;
            JsonObject bean = BackendStub.pick(a, "anonymity", "stuId", "syscourseAppraiseDate", "syscourseAppraiseId", "syscourseId", "teachSchemeDetailId");
            JsonObject stu = stub.find("students", "stuId", str(a, "stuId"));
            JsonObject student = new JsonObject();
            boolean anonymous = "yes".equals(str(a, "anonymity"));
            student.addProperty("stuCnname", anonymous ? "匿名" : stu == null ? "" : str(stu, "stuCnname"));
            student.addProperty("stuHeadimgUrl", anonymous || stu == null ? "" : str(stu, "stuHeadimg"));
            student.addProperty("stuId", anonymous ? "" : str(a, "stuId"));
            bean.add("student", student);
            JsonArray details = new JsonArray();
            int i = 0;
            for (JsonElement e : a.getAsJsonArray("details")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty("syscourseAppraiseId", str(a, "syscourseAppraiseId"));
                d.addProperty("syscourseAppraiseDetailId", str(a, "syscourseAppraiseId") + "-" + (++i));
                details.add(d);
            }
            bean.add("syscourseAppraDetailList", details);
            rows.add(bean);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "syscourseAppraiseDate")).reversed());
        return BackendStub.ok(page(rows, call));
    }

    /**
     * addAppraise(syscourseId, teachSchemeDetailId, stuId, anonymity, appraiseContentArray): the
     * array holds {syscourseAppraiseTypeId, syscourseAppraiseLevel 0..5, syscourseAppraiseTxt}.
     */
    private JsonObject addAppraise(BackendStub.Call call) {
        JsonObject tsd = ownScheme(call);
        JsonArray given;
        try {
            given = JsonParser.parseString(call.require("appraiseContentArray")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "appraiseContentArray is not a JSON array");
        }
        if (given.isEmpty()) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "no ratings");
        JsonArray details = new JsonArray();
        for (JsonElement e : given) {
            JsonObject d = e.getAsJsonObject();
            float level = d.has("syscourseAppraiseLevel") ? d.get("syscourseAppraiseLevel").getAsFloat() : -1;
            if (str(d, "syscourseAppraiseTypeId").isEmpty() || level < 0 || level > 5) {
                throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "each rating needs a type and a level from 0 to 5");
            }
            details.add(BackendStub.pick(d, "syscourseAppraiseTypeId", "syscourseAppraiseLevel", "syscourseAppraiseTxt"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("syscourseAppraiseId", "ap-" + (stub.rows("sysAppraises").size() + 1) + "-" + System.nanoTime() % 100000);
        a.addProperty("syscourseId", str(tsd, "syscourseId"));
        a.addProperty("teachSchemeDetailId", str(tsd, "teachSchemeDetailId"));
        a.addProperty("stuId", call.stuId);
        String anonymity = call.field("anonymity");
        a.addProperty("anonymity", anonymity.equals("true") || anonymity.equals("yes") ? "yes" : "no");
        a.addProperty("syscourseAppraiseDate", now());
        a.add("details", details);
        stub.collection("sysAppraises").add(a);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    // ---------------------------------------------------------------- course Q&A

    /**
     * getAskList(stuId, askType all|mine|my_ques|my_answer[, teachSchemeDetailId][, keyword], currPage, pageSize)
     * -> PageBean<SysCourseAskBean> of questions, newest first ("my_answer": those the student answered in).
     */
    private JsonObject askList(BackendStub.Call call) {
        return BackendStub.ok(page(questions(call), call));
    }

    /** getAllAsk(stuId, askType, teachSchemeDetailId) -> List<SysCourseAskBean>. */
    private JsonObject allAsks(BackendStub.Call call) {
        JsonArray out = new JsonArray();
        questions(call).forEach(out::add);
        return BackendStub.ok(out);
    }

    private List<JsonObject> questions(BackendStub.Call call) {
        String type = call.field("askType");
        String tsdId = call.field("teachSchemeDetailId");
        String keyword = call.field("keyword").toLowerCase(Locale.ROOT);
        List<String> mySchemes = new ArrayList<>();
        for (JsonObject tsd : schemesOf(call.stuId)) mySchemes.add(str(tsd, "teachSchemeDetailId"));
        if (!tsdId.isEmpty() && !mySchemes.contains(tsdId)) throw new BackendStub.Failure(BackendStub.NO_DATA, "not a course of this student");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ask : stub.rows("sysCourseAsks")) {
            if (ask.get("syscourseAskLevel").getAsInt() != 1) continue;
            String scheme = str(ask, "teachSchemeDetailId");
            if (tsdId.isEmpty() ? !mySchemes.contains(scheme) : !tsdId.equals(scheme)) continue;
            if ((type.equals("mine") || type.equals("my_ques")) && !call.stuId.equals(str(ask, "syscourseUser"))) continue;
            if (type.equals("my_answer") && !answeredIn(call.stuId, str(ask, "syscourseAskId"))) continue;
            if (!keyword.isEmpty() && !str(ask, "syscourseAskContent").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            rows.add(askBean(ask));
        }
        java.util.Collections.reverse(rows); // of one minute, the later stored first
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "syscourseAskDate")).reversed());
        return rows;
    }

    /** getAnswerList(syscourseAskRoot, currPage, pageSize) -> PageBean<SysCourseAskBean>: the answers under a question, in thread order. */
    private JsonObject answerList(BackendStub.Call call) {
        String root = call.require("syscourseAskRoot");
        if (stub.find("sysCourseAsks", "syscourseAskId", root) == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such question");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ask : inThread(root)) if (ask.get("syscourseAskLevel").getAsInt() > 1) rows.add(askBean(ask));
        return BackendStub.ok(page(rows, call));
    }

    /** getNewReplyList(stuId, currPage, pageSize) -> PageBean<SysCourseAskBean>: others' answers to the student's questions and answers, newest first. */
    private JsonObject newReplies(BackendStub.Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ask : stub.rows("sysCourseAsks")) {
            JsonObject parent = str(ask, "syscourseAskPid").isEmpty() ? null : stub.find("sysCourseAsks", "syscourseAskId", str(ask, "syscourseAskPid"));
            if (parent == null || !call.stuId.equals(str(parent, "syscourseUser")) || call.stuId.equals(str(ask, "syscourseUser"))) continue;
            rows.add(askBean(ask));
        }
        java.util.Collections.reverse(rows); // of one minute, the later stored first
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "syscourseAskDate")).reversed());
        return BackendStub.ok(page(rows, call));
    }

    /** getAskById / getAnswerById(syscourseAskId) -> SysCourseAskBean. */
    private JsonObject askById(BackendStub.Call call) {
        JsonObject ask = stub.find("sysCourseAsks", "syscourseAskId", call.require("syscourseAskId"));
        if (ask == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such question");
        return BackendStub.ok(askBean(ask));
    }

    /** addAsk(stuId, teachSchemeDetailId, syscourseAskContent[, syscourseAskPid]): a question in a course, or an answer under syscourseAskPid. */
    private JsonObject addAsk(BackendStub.Call call) {
        String content = call.require("syscourseAskContent");
        String pid = call.field("syscourseAskPid");
        if (!pid.isEmpty()) return answer(call.stuId, pid, content);
        String tsdId = call.require("teachSchemeDetailId");
        boolean mine = false;
        for (JsonObject tsd : schemesOf(call.stuId)) mine |= tsdId.equals(str(tsd, "teachSchemeDetailId"));
        if (!mine) throw new BackendStub.Failure(BackendStub.NO_DATA, "not a course of this student");
        JsonObject ask = newAsk(call.stuId, tsdId, content);
        ask.addProperty("syscourseAskLevel", 1);
        ask.addProperty("syscourseAskLeft", 1);
        ask.addProperty("syscourseAskRight", 2);
        ask.addProperty("syscourseAskRoot", str(ask, "syscourseAskId"));
        ask.addProperty("syscourseAskPid", "");
        stub.collection("sysCourseAsks").add(ask);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** addAnswer(stuId, syscourseAskContent, syscourseAskPid): an answer under a question or answer. */
    private JsonObject addAnswer(BackendStub.Call call) {
        return answer(call.stuId, call.require("syscourseAskPid"), call.require("syscourseAskContent"));
    }

    private JsonObject answer(String stuId, String pid, String content) {
        JsonObject parent = stub.find("sysCourseAsks", "syscourseAskId", pid);
        if (parent == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such question");
        String root = str(parent, "syscourseAskRoot");
        int right = parent.get("syscourseAskRight").getAsInt();
        // Nested set: everything at or after the parent's right edge moves two places on.
        for (JsonObject ask : inThread(root)) {
            if (ask.get("syscourseAskLeft").getAsInt() >= right) ask.addProperty("syscourseAskLeft", ask.get("syscourseAskLeft").getAsInt() + 2);
            if (ask.get("syscourseAskRight").getAsInt() >= right) ask.addProperty("syscourseAskRight", ask.get("syscourseAskRight").getAsInt() + 2);
        }
        JsonObject ask = newAsk(stuId, str(parent, "teachSchemeDetailId"), content);
        ask.addProperty("syscourseAskLevel", parent.get("syscourseAskLevel").getAsInt() + 1);
        ask.addProperty("syscourseAskLeft", right);
        ask.addProperty("syscourseAskRight", right + 1);
        ask.addProperty("syscourseAskRoot", root);
        ask.addProperty("syscourseAskPid", pid);
        stub.collection("sysCourseAsks").add(ask);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /**
     * deleteAsk(syscourseAskId, syscourseAskRoot, syscourseAskLeft, syscourseAskRight): the
     * student's own question or answer and everything under it. The range sent must be the one
     * the server holds (else the list was stale).
     */
    private JsonObject deleteAsk(BackendStub.Call call) {
        JsonObject ask = stub.find("sysCourseAsks", "syscourseAskId", call.require("syscourseAskId"));
        if (ask == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such question");
        if (!call.stuId.equals(str(ask, "syscourseUser"))) throw new BackendStub.Failure(NOT_OWN, "only your own questions can be deleted");
        String root = str(ask, "syscourseAskRoot");
        int left = ask.get("syscourseAskLeft").getAsInt(), right = ask.get("syscourseAskRight").getAsInt();
        if (!call.field("syscourseAskRoot").isEmpty() && !root.equals(call.field("syscourseAskRoot"))
                || !call.field("syscourseAskLeft").isEmpty() && left != Integer.parseInt(call.field("syscourseAskLeft"))
                || !call.field("syscourseAskRight").isEmpty() && right != Integer.parseInt(call.field("syscourseAskRight"))) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "the question has changed, reload it");
        }
        int width = right - left + 1;
        JsonArray all = stub.collection("sysCourseAsks");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i).getAsJsonObject();
            if (!root.equals(str(a, "syscourseAskRoot"))) continue;
            int l = a.get("syscourseAskLeft").getAsInt(), r = a.get("syscourseAskRight").getAsInt();
            if (l >= left && r <= right) {
                all.remove(i);
                continue;
            }
            if (l > right) a.addProperty("syscourseAskLeft", l - width);
            if (r > right) a.addProperty("syscourseAskRight", r - width);
        }
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** editAnswer(syscourseAskId, syscourseAskContent): new text for the student's own answer. */
    private JsonObject editAnswer(BackendStub.Call call) {
        JsonObject ask = stub.find("sysCourseAsks", "syscourseAskId", call.require("syscourseAskId"));
        if (ask == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such answer");
        if (!call.stuId.equals(str(ask, "syscourseUser"))) throw new BackendStub.Failure(NOT_OWN, "only your own answers can be changed");
        ask.addProperty("syscourseAskContent", call.require("syscourseAskContent"));
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /** updateReadTime(stuId, readType q|a): the student has seen his questions / replies now. */
    private JsonObject updateReadTime(BackendStub.Call call) {
        String type = call.require("readType");
        JsonArray times = stub.collection("sysAskReadTimes");
        for (JsonElement e : times) {
            JsonObject t = e.getAsJsonObject();
            if (call.stuId.equals(str(t, "stuId")) && type.equals(str(t, "readType"))) {
                t.addProperty("time", now());
                return BackendStub.envelope(BackendStub.OK, "success");
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("stuId", call.stuId);
        t.addProperty("readType", type);
        t.addProperty("time", now());
        times.add(t);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /**
     * getTeachSchemeList(stuId[, lessonTypePropertyCode][, lessonTypeDirectionCode]) -> List<SchemeBean>: the
     * student's teaching schemes a question can be asked under, by start.
     */
    private JsonObject teachSchemes(BackendStub.Call call) {
        String property = call.field("lessonTypePropertyCode");
        String direction = call.field("lessonTypeDirectionCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject tsd : schemesOf(call.stuId)) {
            JsonObject course = course(tsd);
            if (!property.isEmpty() && !property.equals(str(course, "lessonTypePropertyCode"))) continue;
            if (!direction.isEmpty() && !direction.equals(str(course, "lessonTypeDirectCode"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("teachSchemeDetail", str(tsd, "teachSchemeDetailId"));
            row.addProperty("lessonTypeName", str(course, "lessonTypeName"));
            row.addProperty("lessonTypeCode", str(course, "syscourseId"));
            row.addProperty("lessonTypeDirectCode", str(course, "lessonTypeDirectCode"));
            row.addProperty("lessonTypePropertyCode", str(course, "lessonTypePropertyCode"));
            row.addProperty("teacherName", teacherName(str(tsd, "teacherId")));
            JsonObject start = stub.find("sysTeachSchemeStarts", "teachSchemeDetailId", str(tsd, "teachSchemeDetailId"));
            row.addProperty("schemeStartTime", start == null ? 0 : day(str(start, "schemeStartTime")));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong(r -> r.get("schemeStartTime").getAsLong()));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return BackendStub.ok(out);
    }

    /**
     * getNewAskNumber(stuId) -> {newAskNumber, newAnswerNumber}: others' questions in the student's
     * courses since he last read the questions ("q"), and others' answers to his questions and answers
     * since he last read his replies ("a").
     */
    private JsonObject newAskNumber(BackendStub.Call call) {
        return BackendStub.ok(askNumbers(call.stuId));
    }

    /** stu/ask/newQuestionNum, stu/ask/newAnswerNum(tokenCode) -> content: the same counts (older envelope). */
    private JsonObject legacyAskNumber(JsonObject params, String stuId) {
        JsonObject out = new JsonObject();
        out.add("content", askNumbers(signedIn(stuId)));
        return out;
    }

    private JsonObject askNumbers(String stuId) {
        List<String> mySchemes = new ArrayList<>();
        for (JsonObject tsd : schemesOf(stuId)) mySchemes.add(str(tsd, "teachSchemeDetailId"));
        String askRead = readTime(stuId, "q"), answerRead = readTime(stuId, "a");
        int asks = 0, answers = 0;
        for (JsonObject ask : stub.rows("sysCourseAsks")) {
            if (stuId.equals(str(ask, "syscourseUser"))) continue;
            String date = str(ask, "syscourseAskDate");
            if (ask.get("syscourseAskLevel").getAsInt() == 1) {
                if (mySchemes.contains(str(ask, "teachSchemeDetailId")) && date.compareTo(askRead) > 0) asks++;
                continue;
            }
            JsonObject parent = stub.find("sysCourseAsks", "syscourseAskId", str(ask, "syscourseAskPid"));
            if (parent != null && stuId.equals(str(parent, "syscourseUser")) && date.compareTo(answerRead) > 0) answers++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("newAskNumber", asks);
        data.addProperty("newAnswerNumber", answers);
        return data;
    }

    // ---------------------------------------------------------------- student Q&A messages (older screens)

    private static String signedIn(String stuId) {
        if (stuId == null) throw new BackendStub.Failure(LegacyPart.ERR_TOKEN, "login expired");
        return stuId;
    }

    /** stu/ask/bookList() -> content: [BookBean.Content] of the student's courses. */
    private JsonObject legacyBooks(JsonObject params, String stuId) {
        JsonArray books = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject tsd : schemesOf(signedIn(stuId))) {
            JsonObject course = course(tsd);
            if (course == null || seen.contains(str(course, "syscourseId"))) continue;
            seen.add(str(course, "syscourseId"));
            JsonObject book = new JsonObject();
            book.addProperty("bookId", str(course, "syscourseId"));
            book.addProperty("bookName", str(course, "syscourseName"));
            book.addProperty("bookDesc", str(course, "syscourseDesc"));
            book.addProperty("bookCover", str(course, "syscourseCover").isEmpty() ? "" : stub.baseUrl() + str(course, "syscourseCover"));
            book.addProperty("bookOrder", seen.size());
            books.add(book);
        }
        JsonObject out = new JsonObject();
        out.add("content", books);
        return out;
    }

    /**
     * stu/ask/askList([bookId], syscourseAskType q|a, [keyWord], currPage, pageSize) -> content: the
     * student's questions (q) or the questions he answered in (a), newest first, of one book or all.
     */
    private JsonObject legacyAskList(JsonObject params, String stuId) {
        signedIn(stuId);
        String bookId = str(params, "bookId"), type = str(params, "syscourseAskType");
        String keyword = str(params, "keyWord").toLowerCase(Locale.ROOT);
        if (!type.equals("q") && !type.equals("a")) throw new BackendStub.Failure(LegacyPart.ERR_BAD_REQUEST, "syscourseAskType is q or a");
        List<String> mySchemes = new ArrayList<>();
        for (JsonObject tsd : schemesOf(stuId)) mySchemes.add(str(tsd, "teachSchemeDetailId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ask : stub.rows("sysCourseAsks")) {
            if (ask.get("syscourseAskLevel").getAsInt() != 1 || !mySchemes.contains(str(ask, "teachSchemeDetailId"))) continue;
            if (type.equals("q") ? !stuId.equals(str(ask, "syscourseUser")) : !answeredIn(stuId, str(ask, "syscourseAskId"))) continue;
            JsonObject row = legacyAsk(ask);
            if (!bookId.isEmpty() && !bookId.equals(str(row, "syscourseId"))) continue;
            if (!keyword.isEmpty() && !str(ask, "syscourseAskContent").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            rows.add(row);
        }
        java.util.Collections.reverse(rows); // of one minute, the later stored first
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "syscourseAskDate")).reversed());
        int pageSize = Math.max(1, params.has("pageSize") ? params.get("pageSize").getAsInt() : 15);
        int currPage = Math.max(1, params.has("currPage") ? params.get("currPage").getAsInt() : 1);
        JsonArray list = new JsonArray();
        for (int i = (currPage - 1) * pageSize; i < rows.size() && i < currPage * pageSize; i++) list.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.add("content", list);
        out.addProperty("currPage", currPage);
        out.addProperty("pageSize", pageSize);
        out.addProperty("totalPage", Math.max(1, (rows.size() + pageSize - 1) / pageSize));
        return out;
    }

    /**
     * stu/ask/askDetail(syscourseAskId, syscourseAskType) -> content: the question with its asker and
     * every answer under it (childAskList: writer and the one answered). Each look counts as a view.
     */
    private JsonObject legacyAskDetail(JsonObject params, String stuId) {
        signedIn(stuId);
        JsonObject ask = stub.find("sysCourseAsks", "syscourseAskId", str(params, "syscourseAskId"));
        if (ask == null) throw new BackendStub.Failure(LegacyPart.ERR_NOT_FOUND, "no such question");
        boolean mine = false;
        for (JsonObject tsd : schemesOf(stuId)) mine |= str(tsd, "teachSchemeDetailId").equals(str(ask, "teachSchemeDetailId"));
        if (!mine) throw new BackendStub.Failure(LegacyPart.ERR_NOT_FOUND, "not a course of this student");
        JsonObject question = stub.find("sysCourseAsks", "syscourseAskId", str(ask, "syscourseAskRoot"));
        question.addProperty("pageView", (question.has("pageView") ? question.get("pageView").getAsInt() : 0) + 1);
        JsonObject content = legacyAsk(question);
        content.add("student", person(question));
        JsonArray children = new JsonArray();
        for (JsonObject a : inThread(str(question, "syscourseAskId"))) {
            if (a.get("syscourseAskLevel").getAsInt() == 1) continue;
            JsonObject child = legacyAsk(a);
            child.add("student", person(a));
            child.add("sendStudent", person(stub.find("sysCourseAsks", "syscourseAskId", str(a, "syscourseAskPid"))));
            children.add(child);
        }
        content.add("childAskList", children);
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** stu/ask/reply(sysCourseAskId, syscourseAskContent): an answer under a question or answer. */
    private JsonObject legacyReply(JsonObject params, String stuId) {
        String content = str(params, "syscourseAskContent");
        if (content.isEmpty()) throw new BackendStub.Failure(LegacyPart.ERR_BAD_REQUEST, "syscourseAskContent is required");
        answer(signedIn(stuId), str(params, "sysCourseAskId"), content);
        return new JsonObject();
    }

    /** A question or answer in the older shape (MAskBean.Content): its course as the book, views, answers. */
    private JsonObject legacyAsk(JsonObject ask) {
        JsonObject row = BackendStub.pick(ask, "syscourseAskId", "teachSchemeDetailId", "syscourseUser", "userType",
                "syscourseAskContent", "syscourseAskDate", "syscourseAskLevel", "syscourseAskLeft", "syscourseAskRight",
                "syscourseAskRoot", "syscourseAskPid");
        JsonObject tsd = stub.find("sysTeachSchemes", "teachSchemeDetailId", str(ask, "teachSchemeDetailId"));
        JsonObject course = tsd == null ? null : course(tsd);
        row.addProperty("syscourseId", course == null ? "" : str(course, "syscourseId"));
        row.addProperty("fullBookName", course == null ? "" : str(course, "syscourseName"));
        row.addProperty("pageView", ask.has("pageView") ? ask.get("pageView").getAsInt() : 0);
        row.addProperty("childCount", (ask.get("syscourseAskRight").getAsInt() - ask.get("syscourseAskLeft").getAsInt() - 1) / 2);
        return row;
    }

    /** The writer of a question or answer as MAskCBean.Content.Student (a teacher too). */
    private JsonObject person(JsonObject ask) {
        JsonObject p = new JsonObject();
        if (ask == null) return p;
        String user = str(ask, "syscourseUser");
        p.addProperty("stuId", user);
        if ("teacher".equals(str(ask, "userType"))) {
            JsonObject t = stub.find("teachers", "teacherId", user);
            p.addProperty("stuCnname", t == null ? "" : str(t, "teacherRealName"));
            p.addProperty("stuHeadimgUrl", t == null ? "" : str(t, "teacherHeadimg"));
        } else {
            JsonObject s = stub.find("students", "stuId", user);
            p.addProperty("stuCnname", s == null ? "" : str(s, "stuCnname"));
            p.addProperty("stuHeadimgUrl", s == null ? "" : str(s, "stuHeadimg"));
            p.addProperty("stuLoginname", s == null ? "" : str(s, "stuLoginname"));
        }
        return p;
    }

    /** When the student last read his questions ("q") or replies ("a"); "" if never. */
    private String readTime(String stuId, String type) {
        for (JsonObject t : stub.rows("sysAskReadTimes")) {
            if (stuId.equals(str(t, "stuId")) && type.equals(str(t, "readType"))) return str(t, "time");
        }
        return "";
    }

    /** Whether the student wrote an answer in the thread of the question. */
    private boolean answeredIn(String stuId, String root) {
        for (JsonObject a : inThread(root)) {
            if (a.get("syscourseAskLevel").getAsInt() > 1 && stuId.equals(str(a, "syscourseUser"))) return true;
        }
        return false;
    }

    private static long day(String yyyyMMdd) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return f.parse(yyyyMMdd).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- data helpers

    /**
     * The papers of the courses' schemes are plans like any other (the papers part serves them):
     * they join paperPlans, with their times made absolute as the papers part does, and the
     * students' sheets join paperAnswers.
     */
    private void handPapersOver() {
        long now = stub.now();
        for (JsonObject plan : stub.rows("sysCoursePaperPlans")) {
            JsonObject p = plan.deepCopy();
            if (p.has("startInMinutes")) p.addProperty("planStartMs", now + p.get("startInMinutes").getAsLong() * 60_000);
            if (p.has("endInMinutes")) p.addProperty("planEndMs", now + p.get("endInMinutes").getAsLong() * 60_000);
            stub.collection("paperPlans").add(p);
        }
        for (JsonObject sheet : stub.rows("sysCoursePaperAnswers")) stub.collection("paperAnswers").add(sheet.deepCopy());
    }

    /** The teaching schemes of the classes the student is in. */
    private List<JsonObject> schemesOf(String stuId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tsd : stub.rows("sysTeachSchemes")) {
            JsonObject cls = stub.find("classes", "classId", str(tsd, "classId"));
            if (cls != null && cls.has("stuIds") && contains(cls.getAsJsonArray("stuIds"), stuId)) out.add(tsd);
        }
        out.sort(Comparator.comparing(t -> str(t, "syscourseId")));
        return out;
    }

    /** The scheme named by teachSchemeDetailId, which must be one of the signed-in student's. */
    private JsonObject ownScheme(BackendStub.Call call) {
        String id = call.require("teachSchemeDetailId");
        for (JsonObject tsd : schemesOf(call.stuId)) if (id.equals(str(tsd, "teachSchemeDetailId"))) return tsd;
        throw new BackendStub.Failure(BackendStub.NO_DATA, "not a course of this student");
    }

    private JsonObject course(JsonObject tsd) {
        return stub.find("sysCourses", "syscourseId", str(tsd, "syscourseId"));
    }

    private String teacherName(String teacherId) {
        JsonObject t = stub.find("teachers", "teacherId", teacherId);
        return t == null ? "" : str(t, "teacherRealName");
    }

    /** Average of every rating given to the scheme, 0 without ratings. */
    private float avgLevel(String tsdId) {
        float sum = 0;
        int n = 0;
        for (JsonObject a : stub.rows("sysAppraises")) {
            if (!tsdId.equals(str(a, "teachSchemeDetailId"))) continue;
            for (JsonElement d : a.getAsJsonArray("details")) {
                sum += d.getAsJsonObject().get("syscourseAppraiseLevel").getAsFloat();
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10f;
    }

    private List<JsonObject> menusOf(String courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : stub.rows("sysCourseMenus")) if (courseId.equals(str(m, "syscourseId"))) out.add(m);
        out.sort(Comparator.comparingInt(m -> m.get("syscourseMenuLeft").getAsInt()));
        return out;
    }

    private List<JsonObject> resourcesOf(String menuId, String sort) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : stub.rows("sysMenuResources")) {
            if (menuId.equals(str(r, "syscourseMenuId")) && sort.equals(str(r, "sort"))) out.add(r);
        }
        return out;
    }

    /** The course's videos in catalogue order. */
    private List<JsonObject> videosOf(String courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : menusOf(courseId)) out.addAll(resourcesOf(str(m, "syscourseMenuId"), "course-video"));
        return out;
    }

    /**
     * The student's progress record of a video, kept by Player2Part (playerRecords) as the players
     * report it: by system course and the id they send as resId, the row's resource or else its course video.
     */
    private JsonObject record(JsonObject res, String stuId) {
        JsonObject menu = stub.find("sysCourseMenus", "syscourseMenuId", str(res, "syscourseMenuId"));
        String id = str(res, "resId").isEmpty() ? str(res, "courseId") : str(res, "resId");
        return menu == null ? null : Player2Part.record(stub, stuId, str(menu, "syscourseId"), id);
    }

    /** A video counts as finished once its record says so (Player2Part decides it from the reports). */
    private boolean finished(JsonObject res, String stuId) {
        JsonObject r = record(res, stuId);
        return r != null && r.get("finished").getAsBoolean();
    }

    private JsonObject resourceBean(JsonObject res, JsonObject tsd, String stuId) {
        JsonObject bean = BackendStub.pick(res, "attachFileTypeCode", "attachTypeCode", "menuResourcesDate", "menuResourcesId",
                "resCover", "resFileId", "resId", "resName", "resSize", "syscourseMenuId", "transcodeState", "videoLength");
        bean.addProperty("syscourseSortId", str(res, "sort"));
        bean.addProperty("resPath", str(res, "resPath").isEmpty() ? "" : stub.ossBaseUrl() + str(res, "resPath"));
        if (!str(res, "resCover").isEmpty()) bean.addProperty("resCover", stub.ossBaseUrl() + str(res, "resCover"));
        // A video without a resource plays as the course video it names (Player2Part's course/videoPath).
        JsonObject video = stub.find("playerCourseVideos", "courseId", str(res, "courseId"));
        bean.addProperty("courseId", str(res, "courseId"));
        bean.addProperty("courseName", video == null ? "" : str(video, "courseName"));
        JsonObject menu = stub.find("sysCourseMenus", "syscourseMenuId", str(res, "syscourseMenuId"));
        bean.addProperty("syscoursMenuName", menu == null ? "" : str(menu, "syscourseMenuName"));
        bean.addProperty("teacherRealname", teacherName(str(tsd, "teacherId")));
        JsonObject r = record(res, stuId);
        bean.addProperty("videoPlaybackLength", r == null ? 0 : r.get("videoPlaybackLength").getAsInt());
        bean.addProperty("videoWherePlayAt", r == null ? 0 : r.get("videoWherePlayAt").getAsInt());
        if (r != null) bean.addProperty("syscourseVideoRecordId", str(r, "recordId"));
        return bean;
    }

    private List<JsonObject> inThread(String root) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : stub.rows("sysCourseAsks")) if (root.equals(str(a, "syscourseAskRoot"))) out.add(a);
        out.sort(Comparator.comparingInt(a -> a.get("syscourseAskLeft").getAsInt()));
        return out;
    }

    private JsonObject newAsk(String stuId, String tsdId, String content) {
        JsonObject ask = new JsonObject();
        ask.addProperty("syscourseAskId", "ask-" + (stub.rows("sysCourseAsks").size() + 1) + "-" + System.nanoTime() % 100000);
        ask.addProperty("teachSchemeDetailId", tsdId);
        ask.addProperty("syscourseUser", stuId);
        ask.addProperty("userType", "student");
        ask.addProperty("syscourseAskContent", content);
        ask.addProperty("syscourseAskDate", now());
        return ask;
    }

    /** A question or answer as SysCourseAskBean: asker's name and picture, course, answer count. */
    private JsonObject askBean(JsonObject ask) {
        JsonObject bean = BackendStub.pick(ask, "syscourseAskId", "teachSchemeDetailId", "syscourseUser", "userType",
                "syscourseAskContent", "syscourseAskDate", "syscourseAskLevel", "syscourseAskLeft", "syscourseAskRight",
                "syscourseAskRoot", "syscourseAskPid");
        bean.addProperty("syscourseAskDateTime", str(ask, "syscourseAskDate"));
        int answers = (ask.get("syscourseAskRight").getAsInt() - ask.get("syscourseAskLeft").getAsInt() - 1) / 2;
        bean.addProperty("ansCount", answers);
        bean.addProperty("childCount", answers);
        String user = str(ask, "syscourseUser");
        if ("teacher".equals(str(ask, "userType"))) {
            JsonObject t = stub.find("teachers", "teacherId", user);
            bean.addProperty("userName", t == null ? "" : str(t, "teacherRealName"));
            bean.addProperty("photoUrl", t == null ? "" : str(t, "teacherHeadimg"));
        } else {
            JsonObject s = stub.find("students", "stuId", user);
            bean.addProperty("userName", s == null ? "" : str(s, "stuCnname"));
            bean.addProperty("photoUrl", s == null ? "" : str(s, "stuHeadimg"));
            if (s != null) bean.add("student", BackendStub.pick(s, "stuCnname", "stuId", "stuLoginname"));
        }
        JsonObject tsd = stub.find("sysTeachSchemes", "teachSchemeDetailId", str(ask, "teachSchemeDetailId"));
        JsonObject course = tsd == null ? null : course(tsd);
        bean.addProperty("lessonTypeName", course == null ? "" : str(course, "lessonTypeName"));
        return bean;
    }

    /** {list, currPage, pageSize, totalPage} of the rows on page currPage (from 1) of pageSize (default 15). */
    private static JsonObject page(List<JsonObject> rows, BackendStub.Call call) {
        int pageSize = Math.max(1, intField(call, "pageSize", 15));
        int currPage = Math.max(1, intField(call, "currPage", 1));
        int totalPage = (int) Math.max(1, (rows.size() + (long) pageSize - 1) / pageSize);
        JsonArray list = new JsonArray();
        long from = (long) (currPage - 1) * pageSize;
        for (long i = from; i < rows.size() && i < from + pageSize; i++) list.add(rows.get((int) i));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("currPage", currPage);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPage", totalPage);
        return page;
    }

    private static int intField(BackendStub.Call call, String name, int fallback) {
        try {
            return call.field(name).isEmpty() ? fallback : Integer.parseInt(call.field(name));
        } catch (NumberFormatException e) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, name + " is not a number");
        }
    }

    private static JsonObject complete(int total, int finished) {
        JsonObject o = new JsonObject();
        o.addProperty("totalNum", total);
        o.addProperty("finishedNum", finished);
        o.addProperty("unfinishedNum", total - finished);
        return o;
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null) return false;
        for (JsonElement e : array) if (value.equals(e.getAsString())) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        return BackendStub.str(o, key);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }
}
