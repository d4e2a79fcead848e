// Stand-in for the backend server (part of BackendStub): the endpoints of the older screens, which
// data.network.HttpHelper calls. Each call posts one form field, paramsJson, holding a JSON object
// with the student's tokenCode; answers are the older envelope {success: "yes"|"no", error,
// errorCode, content[, currPage, pageSize, totalPage]}. Data: the plans, papers and answers of
// backend-seed-legacy.json. Paths are the ones data.network.API names.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class LegacyPart {

    /** The older envelope's error codes (errorCode): 1 = login expired (the older screens log out), the others show the "no data" or error view. */
    public static final int ERR_TOKEN = 1;
    public static final int ERR_BAD_REQUEST = 400;
    public static final int ERR_NOT_FOUND = 404;
    /** A paper that is closed, or not open yet, cannot be answered. */
    public static final int ERR_CLOSED = 7034;

    private static final long DAY = 86_400_000L;

    private final BackendStub stub;

    private LegacyPart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        LegacyPart part = new LegacyPart(stub);
        stub.addSeed("backend-seed-legacy.json");
        stub.register("stu/paper/workOrExamList", false, c -> legacy(stub, c, part::workOrExamList));
        stub.register("stu/paper/workDetail", false, c -> legacy(stub, c, part::workDetail));
        stub.register("stu/paper/examDetail", false, c -> legacy(stub, c, part::examDetail));
        stub.register("stu/paper/saveAnswer", false, c -> legacy(stub, c, part::saveAnswer));
        stub.register("stu/paper/submitAnswer", false, c -> legacy(stub, c, part::submitAnswer));
        stub.register("stu/paper/updateExamTimeOfRemains", false, c -> legacy(stub, c, part::updateExamTime));
        stub.register("stu/getStsAuthorize", false, c -> legacy(stub, c, part::stsAuthorize));
        stub.register("stu/paper/saveAnswerAudio", false, c -> legacy(stub, c, (params, stuId) -> part.saveAnswerAudio(params, stuId, c.field("file"))));
        stub.registerPage("stu/paper/paperDetailPages", part::paperPage);
        stub.registerPage("stu/paper/examDetailForPage", part::paperPage);
        stub.registerPage("stu/paper/jumpExamMakeGoodPage", part::paperPage);
        stub.registerPage("stu/paper/submitResultPage", part::resultPage);
    }

    // ---------------------------------------------------------------- envelope

    interface Handler {
        JsonObject answer(JsonObject params, String stuId);
    }

    /** Older-envelope failure. */
    static final class LegacyFailure extends RuntimeException {
        final int code;

        LegacyFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Reads paramsJson; a call that carries tokenCode must carry a live one (the student is the
     * token's); save and submit carry none and are checked by the answer they name.
     */
    static JsonObject legacy(BackendStub stub, BackendStub.Call call, Handler handler) {
        try {
            JsonObject params;
            try {
                params = JsonParser.parseString(call.require("paramsJson")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new LegacyFailure(ERR_BAD_REQUEST, "paramsJson is not a JSON object");
            }
            String stuId = null;
            if (params.has("tokenCode")) {
                stuId = stub.stuIdForToken(BackendStub.str(params, "tokenCode"));
                if (stuId == null) throw new LegacyFailure(ERR_TOKEN, "login expired");
            }
            JsonObject out = handler.answer(params, stuId);
            out.addProperty("success", "yes");
            out.addProperty("error", "");
            out.addProperty("errorCode", 0);
            return out;
        } catch (LegacyFailure f) {
            return failure(f.code, f.getMessage());
        } catch (BackendStub.Failure f) {
            return failure(f.code, f.getMessage());
        }
    }

    private static JsonObject failure(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "no");
        o.addProperty("error", message);
        o.addProperty("errorCode", code);
        return o;
    }

    static String require(JsonObject params, String name) {
        String v = BackendStub.str(params, name).trim();
        if (v.isEmpty()) throw new LegacyFailure(ERR_BAD_REQUEST, "missing field: " + name);
        return v;
    }

    static int number(JsonObject params, String name, int fallback) {
        String v = BackendStub.str(params, name).trim();
        if (v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new LegacyFailure(ERR_BAD_REQUEST, name + " is not a number");
        }
    }

    // ---------------------------------------------------------------- data

    private long today() {
        // The seed's days count from the server's today, at 08:00 Beijing time.
        long now = System.currentTimeMillis();
        long start = now - Math.floorMod(now + 8 * 3_600_000L, DAY);
        return start + 8 * 3_600_000L;
    }

    private long startOf(JsonObject plan) {
        return today() + (long) (plan.get("planStartTime").getAsDouble() * DAY);
    }

    private long endOf(JsonObject plan) {
        return today() + (long) (plan.get("planEndTime").getAsDouble() * DAY);
    }

    private static String format(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(ms));
    }

    private static long parse(String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return f.parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new LegacyFailure(ERR_BAD_REQUEST, "bad time: " + time);
        }
    }

    /** The plans of the student's classes. */
    private List<JsonObject> plansOf(String stuId) {
        List<String> classIds = new ArrayList<>();
        for (JsonObject c : stub.rows("classes")) {
            JsonElement ids = c.get("stuIds");
            if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(stuId))) {
                classIds.add(BackendStub.str(c, "classId"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : stub.rows("legacyPlans")) if (classIds.contains(BackendStub.str(p, "classId"))) out.add(p);
        return out;
    }

    private JsonObject plan(String stuId, String planId) {
        for (JsonObject p : plansOf(stuId)) if (planId.equals(BackendStub.str(p, "planId"))) return p;
        throw new LegacyFailure(ERR_NOT_FOUND, "no such plan");
    }

    private JsonObject answerOf(String stuId, String planId) {
        for (JsonObject a : stub.rows("legacyAnswers")) {
            if (stuId.equals(BackendStub.str(a, "stuId")) && planId.equals(BackendStub.str(a, "planId"))) return a;
        }
        return null;
    }

    private JsonObject answerById(String ansId) {
        JsonObject a = stub.find("legacyAnswers", "ansId", ansId);
        if (a == null) throw new LegacyFailure(ERR_NOT_FOUND, "no such answer");
        return a;
    }

    /** The student's answer to the plan, made when the student first opens its paper. */
    private JsonObject openAnswer(String stuId, JsonObject plan) {
        JsonObject a = answerOf(stuId, BackendStub.str(plan, "planId"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("ansId", "ans-" + BackendStub.str(plan, "planId").substring(5) + "-" + stuId.replaceAll("\\D", ""));
            a.addProperty("stuId", stuId);
            a.addProperty("planId", BackendStub.str(plan, "planId"));
            a.addProperty("ansStateCode", "");
            a.addProperty("examTimeExpend", 0);
            a.add("answers", new JsonObject());
            stub.collection("legacyAnswers").add(a);
        }
        return a;
    }

    private JsonObject paper(String paperId) {
        JsonObject p = stub.find("legacyPapers", "paperId", paperId);
        if (p == null) throw new LegacyFailure(ERR_NOT_FOUND, "no such paper");
        return p;
    }

    private static List<JsonObject> questions(JsonObject paper) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : paper.getAsJsonArray("paperStruList")) {
            for (JsonElement q : s.getAsJsonObject().getAsJsonArray("questions")) out.add(q.getAsJsonObject());
        }
        return out;
    }

    /**
     * The paper's structure as the previews show it: each part with its question count and score,
     * its subsections' (the deeper parts after it) included.
     */
    private static JsonArray structure(JsonObject paper) {
        JsonArray out = new JsonArray();
        JsonArray parts = paper.getAsJsonArray("paperStruList");
        int seq = 0;
        for (int i = 0; i < parts.size(); i++) {
            JsonObject s = parts.get(i).getAsJsonObject();
            int level = s.get("paperStruLevel").getAsInt();
            JsonObject row = new JsonObject();
            int count = 0;
            double score = 0;
            for (int j = i; j < parts.size() && (j == i || parts.get(j).getAsJsonObject().get("paperStruLevel").getAsInt() > level); j++) {
                for (JsonElement q : parts.get(j).getAsJsonObject().getAsJsonArray("questions")) {
                    count++;
                    score += q.getAsJsonObject().get("score").getAsDouble();
                }
            }
            row.addProperty("flag", false);
            row.addProperty("paperId", BackendStub.str(paper, "paperId"));
            row.addProperty("paperStruId", BackendStub.str(s, "paperStruId"));
            row.addProperty("paperStruLevel", level);
            row.addProperty("paperStruName", BackendStub.str(s, "paperStruName"));
            row.addProperty("paperStruPid", "");
            row.addProperty("paperStruPname", "");
            row.addProperty("paperStruQuesNum", count);
            row.addProperty("paperStruRoot", "");
            row.addProperty("paperStruSequence", ++seq);
            row.addProperty("paperStruTotalScore", score);
            row.addProperty("partScore", (int) score);
            out.add(row);
        }
        return out;
    }

    private static double totalScore(JsonObject paper) {
        double total = 0;
        for (JsonObject q : questions(paper)) total += q.get("score").getAsDouble();
        return total;
    }

    private static String state(JsonObject answer) {
        return answer == null ? "" : BackendStub.str(answer, "ansStateCode");
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * stu/paper/workOrExamList(keyword, ansStateCode, pageSize, currPage, planSourceType,
     * examTypeCode, syscourseMenuId, teachSchemeDetailId) -> WorkExamBean: the student's homework
     * ("homework") or exams (any other type) whose name holds the keyword, in the state asked for
     * ("" all, "1" not answered yet, "00" being answered, "01" submitted, "03" marked), the latest
     * start first, one page.
     */
    private JsonObject workOrExamList(JsonObject params, String stuId) {
        if (stuId == null) throw new LegacyFailure(ERR_TOKEN, "login expired");
        String keyword = BackendStub.str(params, "keyword").trim().toLowerCase(Locale.ROOT);
        String state = BackendStub.str(params, "ansStateCode");
        boolean homework = "homework".equals(BackendStub.str(params, "examTypeCode"));
        String source = BackendStub.str(params, "planSourceType");
        String menuId = BackendStub.str(params, "syscourseMenuId");
        String schemeId = BackendStub.str(params, "teachSchemeDetailId");
        int page = number(params, "currPage", 1);
        int size = number(params, "pageSize", 15);
        if (page < 1 || size < 1) throw new LegacyFailure(ERR_BAD_REQUEST, "currPage and pageSize start at 1");

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : plansOf(stuId)) {
            if (homework != "homework".equals(BackendStub.str(p, "examTypeCode"))) continue;
            if (!keyword.isEmpty() && !BackendStub.str(p, "planName").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (!source.isEmpty() && !source.equals(BackendStub.str(p, "planSourceType"))) continue;
            if (!menuId.isEmpty() && !menuId.equals(BackendStub.str(p, "syscourseMenuId"))) continue;
            if (!schemeId.isEmpty() && !schemeId.equals(BackendStub.str(p, "teachSchemeDetailId"))) continue;
            String s = state(answerOf(stuId, BackendStub.str(p, "planId")));
            if (!state.isEmpty() && !(state.equals("1") ? s.isEmpty() : state.equals(s))) continue;
            found.add(p);
        }
        found.sort(Comparator.comparingLong(this::startOf).reversed());

        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) content.add(row(stuId, found.get(i)));
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("currPage", page);
        out.addProperty("pageSize", size);
        out.addProperty("totalPage", (found.size() + size - 1) / size);
        return out;
    }

    private JsonObject row(String stuId, JsonObject p) {
        JsonObject a = answerOf(stuId, BackendStub.str(p, "planId"));
        JsonObject teacher = stub.find("teachers", "teacherId", BackendStub.str(p, "teacherId"));
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.addProperty("ansScoreType", a == null ? "" : BackendStub.str(a, "ansScoreType"));
        r.addProperty("ansScoreGpa", a == null ? "" : BackendStub.str(a, "ansScoreGpa"));
        r.addProperty("ansAssessment", a == null ? "" : BackendStub.str(a, "ansAssessment"));
        r.addProperty("ansStateCode", state(a));
        r.addProperty("ansTotalScore", a == null || BackendStub.str(a, "ansTotalScore").isEmpty() ? "0" : BackendStub.str(a, "ansTotalScore"));
        r.addProperty("createTime", format(startOf(p)));
        r.addProperty("examTypeCode", BackendStub.str(p, "examTypeCode"));
        // 1: closed and not submitted; 2: closed after submitting (the score may show); 0: open.
        boolean closed = endOf(p) < now;
        String s = state(a);
        r.addProperty("isExpire", !closed ? 0 : (s.equals("01") || s.equals("03") ? 2 : 1));
        r.addProperty("lessonTypeName", BackendStub.str(p, "lessonTypeName"));
        r.addProperty("paperId", BackendStub.str(p, "paperId"));
        r.addProperty("planEndTime", format(endOf(p)));
        r.addProperty("planId", BackendStub.str(p, "planId"));
        r.addProperty("planName", BackendStub.str(p, "planName"));
        r.addProperty("planSourceType", BackendStub.str(p, "planSourceType"));
        r.addProperty("planStartTime", format(startOf(p)));
        r.addProperty("sysCourseId", BackendStub.str(p, "sysCourseId"));
        r.addProperty("sysCourseName", BackendStub.str(p, "sysCourseName"));
        if (a != null && a.has("historyCreatTime")) r.addProperty("historyCreatTime", parse(BackendStub.str(a, "historyCreatTime")));
        r.addProperty("whetherShowScore", p.get("whetherShowScore").getAsBoolean());
        r.addProperty("teacherHeadImg", teacher == null ? "" : BackendStub.str(teacher, "teacherHeadimg"));
        r.addProperty("teacherName", teacher == null ? "" : BackendStub.str(teacher, "teacherRealName"));
        r.addProperty("resubmitState", BackendStub.str(p, "resubmitState"));
        return r;
    }

    /** Seconds until the plan opens (0 once it is open); a closed plan cannot be previewed. */
    private long countDown(JsonObject plan) {
        long now = System.currentTimeMillis();
        if (endOf(plan) < now) throw new LegacyFailure(ERR_CLOSED, "the paper is closed");
        return Math.max(0, (startOf(plan) - now) / 1000);
    }

    /**
     * stu/paper/workDetail(planId, paperId, planStartTime) -> WorkPreviewBean: the homework's answer
     * (made on first opening), seconds until it opens, question count and structure, and a returned
     * homework's note.
     */
    private JsonObject workDetail(JsonObject params, String stuId) {
        if (stuId == null) throw new LegacyFailure(ERR_TOKEN, "login expired");
        JsonObject plan = plan(stuId, require(params, "planId"));
        JsonObject paper = paper(require(params, "paperId"));
        if (!BackendStub.str(plan, "paperId").equals(BackendStub.str(paper, "paperId"))) throw new LegacyFailure(ERR_NOT_FOUND, "the plan has another paper");
        long countDown = countDown(plan);
        JsonObject a = openAnswer(stuId, plan);
        JsonObject c = new JsonObject();
        c.addProperty("ansId", BackendStub.str(a, "ansId"));
        c.addProperty("ansQuesNum", a.getAsJsonObject("answers").size());
        c.addProperty("ansShow", "0");
        c.addProperty("ansStateCode", state(a));
        c.addProperty("countDown", countDown);
        c.addProperty("countQues", questions(paper).size());
        c.add("paperStruList", structure(paper));
        c.addProperty("paperStruNum", paper.getAsJsonArray("paperStruList").size());
        c.addProperty("historyStateCode", BackendStub.str(a, "historyStateCode"));
        c.addProperty("historyCreatTime", BackendStub.str(a, "historyCreatTime"));
        c.addProperty("historyNote", BackendStub.str(a, "historyNote"));
        c.addProperty("totalScore", totalScore(paper));
        JsonObject out = new JsonObject();
        out.add("content", c);
        return out;
    }

    /**
     * stu/paper/examDetail(planId, paperId, planName, planStartTime) -> ExamPreviewBean: as the
     * homework preview, plus the exam's length (minutes), the time spent, and whether it has a
     * listening part.
     */
    private JsonObject examDetail(JsonObject params, String stuId) {
        if (stuId == null) throw new LegacyFailure(ERR_TOKEN, "login expired");
        JsonObject plan = plan(stuId, require(params, "planId"));
        JsonObject paper = paper(require(params, "paperId"));
        long countDown = countDown(plan);
        JsonObject a = openAnswer(stuId, plan);
        int minutes = plan.has("paperExamTime") ? plan.get("paperExamTime").getAsInt() : 60;
        JsonObject c = new JsonObject();
        c.addProperty("ansId", BackendStub.str(a, "ansId"));
        c.addProperty("ansQuesNum", a.getAsJsonObject("answers").size());
        c.addProperty("ansShow", "0");
        c.addProperty("ansStateCode", state(a));
        c.addProperty("countDown", countDown);
        c.addProperty("countQues", questions(paper).size());
        c.addProperty("examTimeExpend", a.get("examTimeExpend").getAsInt());
        c.addProperty("examTimeLength", minutes * 60);
        c.addProperty("isContainListen", plan.has("isContainListen") && plan.get("isContainListen").getAsBoolean());
        c.addProperty("paperExamTime", minutes);
        c.addProperty("paperName", BackendStub.str(plan, "planName"));
        c.add("paperStruList", structure(paper));
        c.addProperty("paperStruNum", paper.getAsJsonArray("paperStruList").size());
        c.addProperty("planName", BackendStub.str(plan, "planName"));
        c.addProperty("totalScore", totalScore(paper));
        JsonObject out = new JsonObject();
        out.add("content", c);
        return out;
    }

    /**
     * stu/paper/saveAnswer(ansId, quesId, ansContent, saveOptTime, ...): keeps the answer to the
     * question unless a later save of it is already kept; the paper must still be open to its
     * student.
     */
    private JsonObject saveAnswer(JsonObject params, String tokenStuId) {
        JsonObject a = answerById(require(params, "ansId"));
        String quesId = require(params, "quesId");
        JsonObject plan = stub.find("legacyPlans", "planId", BackendStub.str(a, "planId"));
        if (plan == null || endOf(plan) < System.currentTimeMillis()) throw new LegacyFailure(ERR_CLOSED, "the paper is closed");
        String s = state(a);
        if (s.equals("01") || s.equals("03")) throw new LegacyFailure(ERR_CLOSED, "the paper is submitted");
        long time = params.has("saveOptTime") ? params.get("saveOptTime").getAsLong() : System.currentTimeMillis();
        JsonObject times = a.has("saveTimes") ? a.getAsJsonObject("saveTimes") : new JsonObject();
        if (!times.has(quesId) || times.get(quesId).getAsLong() <= time) {
            a.getAsJsonObject("answers").addProperty(quesId, BackendStub.str(params, "ansContent"));
            times.addProperty(quesId, time);
            a.add("saveTimes", times);
        }
        if (s.isEmpty()) a.addProperty("ansStateCode", "00");
        return new JsonObject();
    }

    /**
     * stu/paper/submitAnswer(ansId, submitType, ..., data_cache[{ques_id, str_para}]): the answers
     * the app still had cached are kept, and the paper is submitted.
     */
    private JsonObject submitAnswer(JsonObject params, String tokenStuId) {
        JsonObject a = answerById(require(params, "ansId"));
        String s = state(a);
        if (s.equals("01") || s.equals("03")) throw new LegacyFailure(ERR_CLOSED, "the paper is submitted");
        JsonElement cache = params.get("data_cache");
        if (cache != null && cache.isJsonArray()) {
            for (JsonElement e : cache.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                a.getAsJsonObject("answers").addProperty(BackendStub.str(row, "ques_id"), BackendStub.str(row, "str_para"));
            }
        }
        a.addProperty("ansStateCode", "01");
        a.addProperty("submitType", BackendStub.str(params, "submitType"));
        return new JsonObject();
    }

    /**
     * stu/getStsAuthorize(tokenCode) -> the older STSBean {content: {AccessKeyId, AccessKeySecret,
     * SecurityToken, Expiration, BucketName, EndPoint, EndpointInfoList, status}}: the same credential
     * as sts/fetchSts (ProfilePart, product "OSS"), so the OSS target takes the student's upload.
     */
    private JsonObject stsAuthorize(JsonObject params, String stuId) {
        if (stuId == null) throw new LegacyFailure(ERR_TOKEN, "login expired");
        JsonObject sts = stub.endpoints.get("sts/fetchSts")
                .answer(new BackendStub.Call("sts/fetchSts", Map.of("product", "OSS"), stuId)).getAsJsonObject("data");
        JsonObject c = new JsonObject();
        c.addProperty("AccessKeyId", BackendStub.str(sts, "accessId"));
        c.addProperty("AccessKeySecret", BackendStub.str(sts, "accessSecret"));
        c.addProperty("SecurityToken", BackendStub.str(sts, "securityToken"));
        c.addProperty("Expiration", BackendStub.str(sts, "expiration"));
        c.addProperty("BucketName", BackendStub.str(sts, "bucketName"));
        c.addProperty("EndPoint", BackendStub.str(sts, "endpoint"));
        c.add("EndpointInfoList", sts.get("endpointArray"));
        c.addProperty("status", "200");
        JsonObject out = new JsonObject();
        out.add("content", c);
        return out;
    }

    /**
     * stu/paper/saveAnswerAudio(ansId, quesId, paperId, index, ansContent) + file (multipart, kept on
     * the OSS target): the student's recorded answer to a question of the paper, saved as that
     * question's answer (the recording's address); answers the address (ansContent) and the
     * recording's length in whole seconds (content; the recorder's 16-bit mono samples at 44.1 kHz).
     */
    private JsonObject saveAnswerAudio(JsonObject params, String stuId, String fileKey) {
        if (stuId == null) throw new LegacyFailure(ERR_TOKEN, "login expired");
        JsonObject a = answerById(require(params, "ansId"));
        if (!stuId.equals(BackendStub.str(a, "stuId"))) throw new LegacyFailure(ERR_TOKEN, "not this student's answer");
        JsonObject plan = stub.find("legacyPlans", "planId", BackendStub.str(a, "planId"));
        if (plan == null || endOf(plan) < System.currentTimeMillis()) throw new LegacyFailure(ERR_CLOSED, "the paper is closed");
        String s = state(a);
        if (s.equals("01") || s.equals("03")) throw new LegacyFailure(ERR_CLOSED, "the paper is submitted");
        String paperId = require(params, "paperId");
        if (!BackendStub.str(plan, "paperId").equals(paperId)) throw new LegacyFailure(ERR_NOT_FOUND, "the plan has another paper");
        String quesId = require(params, "quesId");
        if (questions(paper(paperId)).stream().noneMatch(q -> quesId.equals(BackendStub.str(q, "quesId"))))
            throw new LegacyFailure(ERR_NOT_FOUND, "no such question");
        byte[] take = fileKey.isEmpty() ? null : stub.ossObject(fileKey);
        if (take == null) throw new LegacyFailure(ERR_BAD_REQUEST, "missing file");
        String url = stub.ossBaseUrl() + fileKey;
        a.getAsJsonObject("answers").addProperty(quesId, url);
        if (s.isEmpty()) a.addProperty("ansStateCode", "00");
        JsonObject out = new JsonObject();
        out.addProperty("ansContent", url);
        out.addProperty("content", String.valueOf(take.length / (2 * 44100)));
        return out;
    }

    /** stu/paper/updateExamTimeOfRemains(ansTimeExpend, ansId): the seconds the student has spent. */
    private JsonObject updateExamTime(JsonObject params, String stuId) {
        if (stuId == null) throw new LegacyFailure(ERR_TOKEN, "login expired");
        JsonObject a = answerById(require(params, "ansId"));
        if (!stuId.equals(BackendStub.str(a, "stuId"))) throw new LegacyFailure(ERR_TOKEN, "not this student's answer");
        a.addProperty("examTimeExpend", number(params, "ansTimeExpend", 0));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- pages

    /**
     * GET stu/paper/paperDetailPages | examDetailForPage | jumpExamMakeGoodPage?paperId&planId&
     * planName&...&tokenCode: the answering page of the student's paper. Its script speaks to the
     * app through TCE_ANDROID_JS: it starts the clock, restores cached answers, saves each change
     * and submits.
     */
    private String paperPage(BackendStub.Call call) {
        String stuId = stub.stuIdForToken(call.field("tokenCode"));
        if (stuId == null) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "login expired");
        JsonObject plan;
        try {
            plan = plan(stuId, call.require("planId"));
        } catch (LegacyFailure f) {
            throw new BackendStub.Failure(BackendStub.NOT_FOUND, f.getMessage());
        }
        JsonObject paper = stub.find("legacyPapers", "paperId", call.require("paperId"));
        if (paper == null) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such paper");
        JsonObject a = openAnswer(stuId, plan);
        if (state(a).isEmpty()) a.addProperty("ansStateCode", "00");
        boolean homework = "homework".equals(BackendStub.str(plan, "examTypeCode"));
        int seconds = homework ? 0 : (plan.has("paperExamTime") ? plan.get("paperExamTime").getAsInt() : 60) * 60;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(BackendStub.str(plan, "planName")).append("</title></head><body>")
                .append("<h1 id=\"title\">").append(BackendStub.str(plan, "planName")).append("</h1>");
        JsonObject saved = a.getAsJsonObject("answers");
        for (JsonObject q : questions(paper)) {
            String id = BackendStub.str(q, "quesId");
            html.append("<div class=\"q\" id=\"").append(id).append("\"><p>").append(BackendStub.str(q, "text")).append("</p>")
                    .append("<input data-ques=\"").append(id).append("\" value=\"")
                    .append(saved.has(id) ? BackendStub.str(saved, id) : "").append("\"></div>");
        }
        String ansId = BackendStub.str(a, "ansId");
        html.append("<button id=\"submit\">提交</button><script>")
                .append("var ansId='").append(ansId).append("',planId='").append(BackendStub.str(plan, "planId"))
                .append("',paperId='").append(BackendStub.str(paper, "paperId")).append("';")
                .append("var app=window.TCE_ANDROID_JS;")
                .append("if(app){app.startTimer(JSON.stringify({ansId:ansId,examTimeLength:").append(seconds)
                .append(",examTimeExpend:").append(a.get("examTimeExpend").getAsInt()).append("}));")
                .append("var cached=app.pushCacheListQuesId(ansId);")
                .append("document.querySelectorAll('input').forEach(function(i){var q=i.dataset.ques;")
                .append("if(cached.indexOf(q)>=0){i.value=app.pushCache(q);}")
                .append("i.oninput=function(){app.saveAnswer(JSON.stringify({ansId:ansId,quesId:q,ansContent:i.value,planId:planId,paperId:paperId,saveOptTime:Date.now(),ansPlatform:'android'}));};});}")
                .append("function submitCheckCache(){document.getElementById('submit').click();}")
                .append("function hideCatalogue(){return '0';}")
                .append("function answerMark(q){document.getElementById(q).className='q done';}")
                .append("function removeAnswerMark(q){document.getElementById(q).className='q';}")
                .append("function showPaperTitle(t){document.getElementById('title').textContent=t;}")
                .append("document.getElementById('submit').onclick=function(){if(app){app.summitAnswer(JSON.stringify({ansId:ansId,planId:planId,paperId:paperId,submitType:'manual'}));}};")
                .append("</script></body></html>");
        return html.toString();
    }

    /** GET stu/paper/submitResultPage?ansId&...&tokenCode: the page shown after submitting. */
    private String resultPage(BackendStub.Call call) {
        String stuId = stub.stuIdForToken(call.field("tokenCode"));
        if (stuId == null) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "login expired");
        JsonObject a = stub.find("legacyAnswers", "ansId", call.require("ansId"));
        if (a == null || !stuId.equals(BackendStub.str(a, "stuId"))) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such answer");
        JsonObject plan = stub.find("legacyPlans", "planId", BackendStub.str(a, "planId"));
        int answered = 0;
        for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("answers").entrySet()) {
            if (!e.getValue().getAsString().isEmpty()) answered++;
        }
        String state = state(a);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>提交结果</title></head><body>"
                + "<h1>" + (plan == null ? "" : BackendStub.str(plan, "planName")) + "</h1>"
                + "<p>" + (state.equals("01") || state.equals("03") ? "提交成功" : "尚未提交") + "</p>"
                + "<p>已作答 " + answered + " 题</p></body></html>";
    }
}
