// Stand-in for the backend's paper service (homework, exams and tests), which can't be had: the
// endpoints of unnamed.PaperService and the pages the answering WebView loads, computed from the
// seed in backend-seed-paper.json (paper definitions, plans handing them out to classes, answer
// sheets) and from what the app sends (saved answers, time records, logs, submissions).
package com.dratetia.studentmobilesim.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.dratetia.studentmobilesim.stub.BackendStub.BAD_REQUEST;
import static com.dratetia.studentmobilesim.stub.BackendStub.NOT_FOUND;
import static com.dratetia.studentmobilesim.stub.BackendStub.TOKEN_INVALID;
import static com.dratetia.studentmobilesim.stub.BackendStub.ok;
import static com.dratetia.studentmobilesim.stub.BackendStub.str;

public final class PaperPart {

    static final String SEED = "backend-seed-paper.json";
    /** The plan's time is over (PagerExamPreviewActivity: "expired" dialog, then the list refreshes). */
    public static final int PAPER_EXPIRED = 7034;
    /** The teacher withdrew the plan. */
    public static final int PAPER_INVALID = 7044;
    /** The answer sheet is closed: handed in already (PaperWebActivity: timeout dialog, then closes). */
    public static final int ANSWER_CLOSED = 7039;

    /** Times go out as the school's clock shows them (AppUtils.formatDateServer reads them so). */
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT).withZone(ZoneId.of("Asia/Shanghai"));

    private final BackendStub stub;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int nextId = 1;

    private PaperPart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        stub.addSeed(SEED);
        PaperPart part = new PaperPart(stub);
        part.fixTimes();
        stub.register("studentPaper/getPaperIndexList", true, part::indexList);
        stub.register("studentPaper/getPaperList", true, part::paperList);
        stub.register("studentPaper/getPaperStructure", true, part::structure);
        stub.register("studentPaper/saveAnswer", true, part::saveAnswer);
        stub.register("studentPaper/submitPaper", true, part::submitPaper);
        stub.register("studentPaper/checkPaperValid", true, part::checkPaperValid);
        stub.register("studentPaper/updateExamTime", true, part::updateExamTime);
        stub.register("studentPaper/submitFeedback", true, part::submitFeedback);
        stub.registerPage("studentPaper/getPaperDetailPages", true, part::paperPage);
        stub.registerPage("studentPaper/jumpExamMakeGoodPage", true, part::makeGoodPage);
        // Posted by the app's plain HTTP helper (no token): the answer sheet id identifies it.
        stub.registerPage("studentPaper/submitResultPage", false, part::submitResultPage);
        stub.registerPage("studentPaper/resultPage", false, part::resultPage);
    }

    /** The seed gives times in minutes from now; they become fixed instants when the stand-in starts. */
    private void fixTimes() {
        long now = stub.now();
        for (JsonObject plan : stub.rows("paperPlans")) {
            if (plan.has("startInMinutes")) plan.addProperty("planStartMs", now + plan.get("startInMinutes").getAsLong() * 60_000);
            if (plan.has("endInMinutes")) plan.addProperty("planEndMs", now + plan.get("endInMinutes").getAsLong() * 60_000);
        }
        for (JsonObject sheet : stub.rows("paperAnswers")) {
            if (sheet.has("historyInMinutes")) sheet.addProperty("historyCreatTime", now + sheet.get("historyInMinutes").getAsLong() * 60_000);
        }
    }

    // ---------------------------------------------------------------- lists

    /** getPaperIndexList(stuId) -> PageBean<PaperBean>: the open, unanswered papers, the soonest due first (at most 5). */
    private JsonObject indexList(BackendStub.Call call) {
        String stuId = self(call);
        long now = stub.now();
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : plansOf(stuId)) {
            JsonObject sheet = sheetOf(str(plan, "planId"), stuId);
            if (started(plan, now) && expire(plan, now) == 0 && (sheet == null || str(sheet, "ansStateCode").isEmpty())) plans.add(plan);
        }
        plans.sort(Comparator.comparingLong(p -> p.has("planEndMs") ? p.get("planEndMs").getAsLong() : Long.MAX_VALUE));
        JsonArray list = new JsonArray();
        for (JsonObject plan : plans.subList(0, Math.min(5, plans.size()))) list.add(row(plan, stuId, now));
        return ok(page(list, 1, 5, list.size()));
    }

    /**
     * getPaperList(stuId, currPage, pageSize[, examTypeCode][, ansStateCode][, planSourceType]
     * [, syscourseMenuId][, teachSchemeDetailId][, keyword]) -> PageBean<PaperBean>, newest first.
     * ansStateCode "1" means not answered yet; other codes match the sheet's state. totalPage
     * carries the number of matching papers (the course lists compare it with their page size).
     */
    private JsonObject paperList(BackendStub.Call call) {
        String stuId = self(call);
        int currPage = Math.max(1, number(call, "currPage", 1));
        int pageSize = Math.max(1, number(call, "pageSize", 15));
        String type = call.field("examTypeCode");
        String state = call.field("ansStateCode");
        String source = call.field("planSourceType");
        String menu = call.field("syscourseMenuId");
        String scheme = call.field("teachSchemeDetailId");
        String keyword = call.field("keyword").toLowerCase(Locale.ROOT);
        long now = stub.now();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject plan : plansOf(stuId)) {
            if (!type.isEmpty() && !type.equals(str(plan, "examTypeCode"))) continue;
            if (!source.isEmpty() && !source.equals(str(plan, "planSourceType"))) continue;
            if (!menu.isEmpty() && !menu.equals(str(plan, "syscourseMenuId"))) continue;
            if (!scheme.isEmpty() && !scheme.equals(str(plan, "teachSchemeDetailId"))) continue;
            if (!keyword.isEmpty() && !str(plan, "planName").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            JsonObject sheet = sheetOf(str(plan, "planId"), stuId);
            String ansState = sheet == null ? "" : str(sheet, "ansStateCode");
            if (state.equals("1") ? !ansState.isEmpty() : !state.isEmpty() && !state.equals(ansState)) continue;
            matching.add(plan);
        }
        matching.sort(Comparator.comparingLong((JsonObject p) -> p.get("planStartMs").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (int i = (currPage - 1) * pageSize; i < Math.min(matching.size(), currPage * pageSize); i++) {
            list.add(row(matching.get(i), stuId, now));
        }
        return ok(page(list, currPage, pageSize, matching.size()));
    }

    // ---------------------------------------------------------------- one paper

    /**
     * getPaperStructure(stuId, planId, paperId, ...) -> PaperDetailBean. Opens the student's answer
     * sheet when there is none yet. countDown is the seconds until the plan starts (0 once open).
     */
    private JsonObject structure(BackendStub.Call call) {
        String stuId = self(call);
        JsonObject plan = planFor(call.require("planId"), stuId);
        if (!str(plan, "paperId").equals(call.require("paperId"))) throw new BackendStub.Failure(BAD_REQUEST, "paper is not the plan's");
        long now = stub.now();
        if (expire(plan, now) == 1) throw new BackendStub.Failure(PAPER_INVALID, "试卷已被老师撤回");
        JsonObject sheet = sheetOf(str(plan, "planId"), stuId);
        if (expire(plan, now) == 2 && (sheet == null || str(sheet, "ansStateCode").isEmpty())) {
            throw new BackendStub.Failure(PAPER_EXPIRED, "试卷已过期");
        }
        if (sheet == null) sheet = openSheet(plan, stuId);
        JsonObject paper = paperDef(str(plan, "paperId"));
        JsonArray stru = new JsonArray();
        int count = 0;
        double total = 0;
        int seq = 1;
        List<JsonObject> parts = parts(paper);
        for (int i = 0; i < parts.size(); i++) {
            JsonObject part = parts.get(i);
            int level = part.get("paperStruLevel").getAsInt();
            JsonObject s = new JsonObject();
            s.addProperty("paperId", str(paper, "paperId"));
            s.addProperty("paperStruId", str(part, "paperStruId"));
            s.addProperty("paperStruLevel", level);
            s.addProperty("paperStruName", str(part, "paperStruName"));
            s.addProperty("paperStruSequence", seq++);
            int n = 0;
            double score = 0;
            // A part counts its own questions and those of its subsections (the deeper parts after it).
            for (int j = i; j < parts.size() && (j == i || parts.get(j).get("paperStruLevel").getAsInt() > level); j++) {
                for (JsonObject q : questions(parts.get(j))) {
                    n++;
                    score += q.get("score").getAsDouble();
                }
            }
            s.addProperty("paperStruQuesNum", n);
            s.addProperty("paperStruTotalScore", score);
            stru.add(s);
            for (JsonObject q : questions(part)) {
                count++;
                total += q.get("score").getAsDouble();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("ansId", str(sheet, "ansId"));
        data.addProperty("ansQuesNum", sheet.getAsJsonObject("answers").size());
        data.addProperty("ansStateCode", str(sheet, "ansStateCode"));
        data.addProperty("countQues", count);
        data.addProperty("countDown", (int) Math.max(0, (plan.get("planStartMs").getAsLong() - now + 999) / 1000));
        data.addProperty("examTypeCode", str(plan, "examTypeCode"));
        data.addProperty("isContainListen", paper.has("isContainListen") && paper.get("isContainListen").getAsBoolean());
        data.addProperty("paperExamTime", String.valueOf(paper.get("paperExamTime").getAsInt()));
        data.add("paperStruList", stru);
        data.addProperty("paperStruNum", stru.size());
        data.addProperty("resubmitState", str(plan, "resubmitState"));
        data.addProperty("stuId", stuId);
        data.addProperty("totalScore", total);
        if (sheet.has("historyStateCode")) {
            data.addProperty("historyStateCode", str(sheet, "historyStateCode"));
            data.addProperty("historyNote", str(sheet, "historyNote"));
            data.addProperty("historyCreatTime", sheet.has("historyCreatTime") ? time(sheet.get("historyCreatTime").getAsLong()) : "");
        }
        return ok(data);
    }

    /** saveAnswer(quesId, planId, paperId, ansId, ..., ansContent, ...) -> the saved question. */
    private JsonObject saveAnswer(BackendStub.Call call) {
        JsonObject sheet = openSheetOf(call);
        String quesId = call.require("quesId");
        if (!hasQuestion(paperDef(str(planFor(str(sheet, "planId"), call.stuId), "paperId")), quesId)) {
            throw new BackendStub.Failure(BAD_REQUEST, "no such question: " + quesId);
        }
        JsonObject answer = new JsonObject();
        for (String k : new String[]{"ansContent", "saveOptTime", "quesTypeCode", "ansPlatform"}) answer.addProperty(k, call.field(k));
        sheet.getAsJsonObject("answers").add(quesId, answer);
        JsonObject data = new JsonObject();
        data.addProperty("ansId", str(sheet, "ansId"));
        data.addProperty("quesId", quesId);
        return ok(data);
    }

    /** submitPaper(stuId, appVersion, planId, paperId, ansId, submitType, ...) -> the sheet, handed in. */
    private JsonObject submitPaper(BackendStub.Call call) {
        self(call);
        JsonObject sheet = openSheetOf(call);
        if (!str(sheet, "planId").equals(call.require("planId"))) throw new BackendStub.Failure(BAD_REQUEST, "sheet is not the plan's");
        sheet.addProperty("ansStateCode", "00");
        sheet.addProperty("submitType", call.field("submitType"));
        sheet.addProperty("submitTime", stub.now());
        JsonObject data = new JsonObject();
        data.addProperty("ansId", str(sheet, "ansId"));
        data.addProperty("ansStateCode", "00");
        return ok(data);
    }

    /** checkPaperValid(ansId): 200 while the sheet can still be answered. */
    private JsonObject checkPaperValid(BackendStub.Call call) {
        JsonObject sheet = mySheet(call);
        JsonObject plan = planFor(str(sheet, "planId"), call.stuId);
        int expire = expire(plan, stub.now());
        if (expire == 1) throw new BackendStub.Failure(PAPER_INVALID, "试卷已被老师撤回");
        if (expire == 2) throw new BackendStub.Failure(PAPER_EXPIRED, "试卷已过期");
        if (!str(sheet, "ansStateCode").isEmpty()) throw new BackendStub.Failure(ANSWER_CLOSED, "答卷已提交");
        return ok(new JsonPrimitive(str(sheet, "ansId")));
    }

    /** updateExamTime(ansId, ansTimeExpend, ansIp, examTypeCode): keeps the seconds spent so far. */
    private JsonObject updateExamTime(BackendStub.Call call) {
        JsonObject sheet = openSheetOf(call);
        int seconds = number(call, "ansTimeExpend", -1);
        if (seconds < 0) throw new BackendStub.Failure(BAD_REQUEST, "bad ansTimeExpend");
        sheet.addProperty("ansTimeExpend", seconds);
        return ok(new JsonPrimitive(seconds));
    }

    /** submitFeedback(stuId, planId, paperId, ansId, logContent, deviceInfo, ...): one line of the answering log. */
    private JsonObject submitFeedback(BackendStub.Call call) {
        String stuId = self(call);
        planFor(call.require("planId"), stuId);
        JsonObject log = new JsonObject();
        log.addProperty("logId", "log-" + nextId++);
        log.addProperty("stuId", stuId);
        for (String k : new String[]{"planId", "paperId", "ansId", "logContent", "deviceInfo", "logRemark"}) log.addProperty(k, call.field(k));
        log.addProperty("time", stub.now());
        stub.collection("paperLogs").add(log);
        return ok(new JsonPrimitive(str(log, "logId")));
    }

    // ---------------------------------------------------------------- pages

    /** getPaperDetailPages(stuId, paperId, planId, examTypeCode, ...): the paper page, speaking TCE_ANDROID_JS. */
    private String paperPage(BackendStub.Call call) {
        String stuId = self(call);
        JsonObject plan = planFor(call.require("planId"), stuId);
        if (!str(plan, "paperId").equals(call.require("paperId"))) throw new BackendStub.Failure(BAD_REQUEST, "paper is not the plan's");
        JsonObject sheet = sheetOf(str(plan, "planId"), stuId);
        if (sheet == null) sheet = openSheet(plan, stuId);
        return paperHtml(plan, sheet, call.field("queryQuesId"));
    }

    /**
     * jumpExamMakeGoodPage(stuId, paperId, planId, ...): a handed-in exam or test the teacher lets
     * the student answer again: a new sheet (the old one becomes its history) and its paper page.
     */
    private String makeGoodPage(BackendStub.Call call) {
        String stuId = self(call);
        JsonObject plan = planFor(call.require("planId"), stuId);
        if (!"1".equals(str(plan, "resubmitState"))) throw new BackendStub.Failure(BAD_REQUEST, "this paper can't be answered again");
        JsonObject sheet = sheetOf(str(plan, "planId"), stuId);
        if (sheet == null || !str(sheet, "ansStateCode").isEmpty() && !sheet.has("historyCreatTime")) {
            if (sheet != null) sheet.addProperty("replaced", true);
            JsonObject fresh = openSheet(plan, stuId);
            fresh.addProperty("historyCreatTime", stub.now());
            if (sheet != null) fresh.addProperty("historyAnsId", str(sheet, "ansId"));
            sheet = fresh;
        }
        return paperHtml(plan, sheet, "");
    }

    /** submitResultPage(the page's submit data, ansId among it) -> the address of the result page, as text. */
    private String submitResultPage(BackendStub.Call call) {
        JsonObject sheet = stub.find("paperAnswers", "ansId", call.require("ansId"));
        if (sheet == null || str(sheet, "ansStateCode").isEmpty()) throw new BackendStub.Failure(NOT_FOUND, "answer sheet not handed in");
        return stub.baseUrl() + "studentPaper/resultPage?ansId=" + str(sheet, "ansId");
    }

    /** resultPage(ansId): what was handed in. */
    private String resultPage(BackendStub.Call call) {
        JsonObject sheet = stub.find("paperAnswers", "ansId", call.require("ansId"));
        if (sheet == null) throw new BackendStub.Failure(NOT_FOUND, "no such answer sheet");
        JsonObject plan = stub.find("paperPlans", "planId", str(sheet, "planId"));
        String name = plan == null ? "" : str(plan, "planName");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(name) + "</title></head>"
                + "<body style=\"font-family:sans-serif;color:#333\"><h2>" + esc(name) + "</h2><p id=\"state\">已提交</p>"
                + "<p>已答 " + sheet.getAsJsonObject("answers").size() + " 题 · "
                + ("auto".equals(str(sheet, "submitType")) ? "时间到自动提交" : "手动提交") + "</p>"
                + "<button onclick=\"TCE_ANDROID_JS.activityFinish()\">返回</button></body></html>");
    }

    private String paperHtml(JsonObject plan, JsonObject sheet, String queryQuesId) {
        JsonObject paper = paperDef(str(plan, "paperId"));
        String type = str(plan, "examTypeCode");
        long now = stub.now();
        JsonObject timer = new JsonObject();
        timer.addProperty("ansId", str(sheet, "ansId"));
        if (type.equals("homework")) {
            // Homework counts down to the plan's end, when it has one; nothing is spent against a limit.
            if (plan.has("planEndMs")) timer.addProperty("examTimeLength", String.valueOf(Math.max(0, (plan.get("planEndMs").getAsLong() - now) / 1000)));
        } else {
            int spent = sheet.has("ansTimeExpend") ? sheet.get("ansTimeExpend").getAsInt() : 0;
            timer.addProperty("examTimeLength", String.valueOf(Math.max(0, paper.get("paperExamTime").getAsInt() * 60 - spent)));
            timer.addProperty("examTimeExpend", String.valueOf(spent));
        }
        JsonObject a = new JsonObject();
        a.addProperty("ansId", str(sheet, "ansId"));
        a.addProperty("planId", str(plan, "planId"));
        a.addProperty("paperId", str(plan, "paperId"));
        a.addProperty("examTypeCode", type);
        a.addProperty("open", str(sheet, "ansStateCode").isEmpty());
        StringBuilder body = new StringBuilder();
        int index = 0;
        for (JsonObject part : parts(paper)) {
            body.append("<h3>").append(esc(str(part, "paperStruName"))).append("</h3>");
            for (JsonObject q : questions(part)) {
                if (!queryQuesId.isEmpty() && !queryQuesId.equals(str(q, "quesId"))) continue;
                String id = str(q, "quesId");
                String kind = str(q, "quesTypeCode");
                JsonElement saved = sheet.getAsJsonObject("answers").get(id);
                String value = saved == null ? "" : str(saved.getAsJsonObject(), "ansContent");
                body.append("<div class=\"q\" id=\"").append(esc(id)).append("\" data-kind=\"").append(esc(kind)).append("\" data-index=\"").append(index++).append("\">")
                        .append("<p>").append(esc(str(q, "stem"))).append(" <span class=\"mark\"></span></p>");
                if (q.has("attach")) {
                    JsonObject at = q.getAsJsonObject("attach").deepCopy();
                    at.addProperty("quesAttachPath", stub.baseUrl() + str(at, "quesAttachPath"));
                    body.append("<p><a href=\"javascript:void(0)\" onclick='B.downFile(").append(escAttr(gson.toJson(gson.toJson(at))))
                            .append(")'>").append(esc(str(at, "quesAttachName"))).append("</a></p>");
                }
                switch (kind) {
                    case "single": {
                        JsonArray options = q.getAsJsonArray("options");
                        for (int i = 0; i < options.size(); i++) {
                            String letter = String.valueOf((char) ('A' + i));
                            body.append("<label><input type=\"radio\" name=\"").append(esc(id)).append("\" value=\"").append(letter).append("\"")
                                    .append(letter.equals(value) ? " checked" : "").append(" onchange=\"save(this)\"> ")
                                    .append(letter).append(". ").append(esc(options.get(i).getAsString())).append("</label><br>");
                        }
                        break;
                    }
                    case "record":
                        body.append("<button onclick=\"tape(this, true)\">开始录音</button> <button onclick=\"tape(this, false)\">停止</button> <span class=\"rec\">")
                                .append(esc(value)).append("</span>");
                        break;
                    case "file":
                        body.append("<button onclick=\"pick(this)\">上传文件</button> <span class=\"file\">").append(esc(value)).append("</span>");
                        break;
                    default:
                        body.append("<textarea rows=\"").append(kind.equals("text") ? 5 : 1).append("\" oninput=\"save(this)\">")
                                .append(esc(value)).append("</textarea>");
                }
                body.append("</div>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(str(plan, "planName")) + "</title><style>body{font-family:sans-serif;color:#333;background:#fff;margin:12px}"
                + ".q{border-bottom:1px solid #eee;padding:8px 0}.done .mark:after{content:'✓';color:#2E7D32}#timer{float:right;color:#D32F2F}"
                + "#catalogue{display:none}</style></head><body>"
                + "<header><b>" + esc(str(plan, "planName")) + "</b> <span id=\"timer\"></span></header><div id=\"catalogue\"></div>"
                + body + "<p><button id=\"submit\" onclick=\"submitPaper('manual')\">交卷</button></p>"
                + "<script>var A=" + gson.toJson(a) + ";var B=window.TCE_ANDROID_JS;var busy=null;"
                + "function q(el){while(el&&!el.classList.contains('q'))el=el.parentNode;return el;}"
                + "function send(div,value){B.saveAnswer(JSON.stringify({ansId:A.ansId,quesId:div.id,planId:A.planId,paperId:A.paperId,"
                + "ansContent:value,saveOptTime:String(Date.now()),ansPlatform:'android',quesTypeCode:div.dataset.kind,examTypeCode:A.examTypeCode}));}"
                + "function save(el){send(q(el),el.value);}"
                + "function ref(div){return JSON.stringify({index:div.dataset.index,quesId:div.id,ansId:A.ansId,paperId:A.paperId,planId:A.planId});}"
                + "function tape(el,on){busy=q(el);if(on)B.startTape(ref(busy));else B.stopTape();}"
                + "function pick(el){busy=q(el);B.selectFile(ref(busy));}"
                + "function answerMark(id){var d=document.getElementById(id);if(d)d.classList.add('done');}"
                + "function removeAnswerMark(id){var d=document.getElementById(id);if(d)d.classList.remove('done');}"
                + "function showPaperTitle(t){document.getElementById('timer').textContent=t;}"
                + "function hideCatalogue(){var c=document.getElementById('catalogue');if(c.style.display=='block'){c.style.display='none';return 1;}return A.open?0:2;}"
                + "function submitCheckCache(what,type){submitPaper(type);}"
                + "function submitPaper(type){A.open=false;B.summitAnswer(JSON.stringify({ansId:A.ansId,planId:A.planId,paperId:A.paperId,examTypeCode:A.examTypeCode,submitType:type}));}"
                + "function recordingStyle(t){if(busy)busy.querySelector('.rec').textContent='● '+t;}"
                + "function callBackNativeRecord(j){var r=JSON.parse(j),d=document.getElementById(r.quesId);if(d){d.querySelector('.rec').textContent=r.fileName+' '+r.fileSize+'KB';send(d,r.halfPath);}}"
                + "function callBackNativeStopRecord(){if(busy)busy.querySelector('.rec').textContent='';}"
                + "function uploadComplete(j){var r=JSON.parse(j),d=document.getElementById(r.quesId);if(d){d.querySelector('.file').textContent=r.fileName+' '+r.fileSize+'KB';send(d,r.halfPath);}}"
                + "window.onload=function(){B.pushCacheListQuesId(A.ansId);var qs=document.querySelectorAll('.q');for(var i=0;i<qs.length;i++){var c=B.pushCache(qs[i].id);"
                + "if(c){var f=qs[i].querySelector('textarea');if(f)f.value=c;}if(c||qs[i].querySelector(':checked')||(qs[i].querySelector('textarea')||{}).value)answerMark(qs[i].id);}"
                + "if(A.open)B.startTimer(" + gson.toJson(gson.toJson(timer)) + ");};</script></body></html>";
    }

    // ---------------------------------------------------------------- data

    /** The signed-in student, who must be the stuId the call names (when it names one). */
    private static String self(BackendStub.Call call) {
        String stuId = call.field("stuId");
        if (!stuId.isEmpty() && !stuId.equals(call.stuId)) throw new BackendStub.Failure(TOKEN_INVALID, "token does not belong to this student");
        return call.stuId;
    }

    /** The plans handed out to a class the student is in, or to the student by name (stuIds). */
    private List<JsonObject> plansOf(String stuId) {
        JsonPrimitive me = new JsonPrimitive(stuId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject plan : stub.rows("paperPlans")) {
            JsonObject cls = stub.find("classes", "classId", str(plan, "classId"));
            if (cls != null && cls.has("stuIds") && cls.getAsJsonArray("stuIds").contains(me)
                    || plan.has("stuIds") && plan.getAsJsonArray("stuIds").contains(me)) out.add(plan);
        }
        return out;
    }

    private JsonObject planFor(String planId, String stuId) {
        for (JsonObject plan : plansOf(stuId)) if (planId.equals(str(plan, "planId"))) return plan;
        throw new BackendStub.Failure(NOT_FOUND, "no such paper for this student");
    }

    /** The student's current answer sheet of a plan (a replaced one is history), or null. */
    private JsonObject sheetOf(String planId, String stuId) {
        for (JsonObject s : stub.rows("paperAnswers")) {
            if (planId.equals(str(s, "planId")) && stuId.equals(str(s, "stuId")) && !s.has("replaced")) return s;
        }
        return null;
    }

    private JsonObject openSheet(JsonObject plan, String stuId) {
        JsonObject sheet = new JsonObject();
        String ansId;
        do {
            ansId = "ans-" + nextId++;
        } while (stub.find("paperAnswers", "ansId", ansId) != null);
        sheet.addProperty("ansId", ansId);
        sheet.addProperty("planId", str(plan, "planId"));
        sheet.addProperty("stuId", stuId);
        sheet.addProperty("ansStateCode", "");
        sheet.addProperty("ansTimeExpend", 0);
        sheet.add("answers", new JsonObject());
        stub.collection("paperAnswers").add(sheet);
        return sheet;
    }

    /** The signed-in student's sheet named by ansId. */
    private JsonObject mySheet(BackendStub.Call call) {
        JsonObject sheet = stub.find("paperAnswers", "ansId", call.require("ansId"));
        if (sheet == null || !str(sheet, "stuId").equals(call.stuId)) throw new BackendStub.Failure(NOT_FOUND, "no such answer sheet");
        return sheet;
    }

    /** The same, while it is still being answered. */
    private JsonObject openSheetOf(BackendStub.Call call) {
        JsonObject sheet = mySheet(call);
        if (!str(sheet, "ansStateCode").isEmpty()) throw new BackendStub.Failure(ANSWER_CLOSED, "答卷已提交");
        return sheet;
    }

    private JsonObject paperDef(String paperId) {
        JsonObject paper = stub.find("paperDefs", "paperId", paperId);
        if (paper == null) throw new BackendStub.Failure(NOT_FOUND, "no such paper");
        return paper;
    }

    private static List<JsonObject> parts(JsonObject paper) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : paper.getAsJsonArray("parts")) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> questions(JsonObject part) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : part.getAsJsonArray("questions")) out.add(e.getAsJsonObject());
        return out;
    }

    private static boolean hasQuestion(JsonObject paper, String quesId) {
        for (JsonObject part : parts(paper)) for (JsonObject q : questions(part)) if (quesId.equals(str(q, "quesId"))) return true;
        return false;
    }

    private static boolean started(JsonObject plan, long now) {
        return plan.get("planStartMs").getAsLong() <= now;
    }

    /** 1 withdrawn, 2 past its end, 0 otherwise (PaperBean.isExpire). */
    private static int expire(JsonObject plan, long now) {
        if ("invalid".equals(str(plan, "planState"))) return 1;
        if (plan.has("planEndMs") && plan.get("planEndMs").getAsLong() < now) return 2;
        return 0;
    }

    /** A plan as a PaperBean of this student. */
    private JsonObject row(JsonObject plan, String stuId, long now) {
        JsonObject paper = paperDef(str(plan, "paperId"));
        JsonObject teacher = stub.find("teachers", "teacherId", str(plan, "teacherId"));
        JsonObject sheet = sheetOf(str(plan, "planId"), stuId);
        JsonObject row = new JsonObject();
        row.addProperty("planId", str(plan, "planId"));
        row.addProperty("paperId", str(plan, "paperId"));
        row.addProperty("examTypeCode", str(plan, "examTypeCode"));
        row.addProperty("ansStateCode", sheet == null ? "" : str(sheet, "ansStateCode"));
        if (sheet != null) row.addProperty("ansId", str(sheet, "ansId"));
        if (plan.has("sysCourseId")) row.addProperty("syscourse_id", str(plan, "sysCourseId"));
        if (plan.has("teachSchemeDetailId")) row.addProperty("teachSchemeDetailId", str(plan, "teachSchemeDetailId"));
        row.addProperty("planName", str(plan, "planName"));
        row.addProperty("planStartTime", time(plan.get("planStartMs").getAsLong()));
        row.addProperty("planEndTime", plan.has("planEndMs") ? time(plan.get("planEndMs").getAsLong()) : "");
        row.addProperty("lessonTypeName", str(plan, "lessonTypeName"));
        row.addProperty("teacherName", teacher == null ? "" : str(teacher, "teacherRealName"));
        row.addProperty("teacherHeadImg", teacher == null ? "" : str(teacher, "teacherHeadimg"));
        int expire = expire(plan, now);
        if (expire != 0) row.addProperty("isExpire", expire);
        row.addProperty("whetherShowScore", plan.has("whetherShowScore") && plan.get("whetherShowScore").getAsBoolean());
        if (sheet != null) {
            for (String k : new String[]{"ansAssessment", "ansTotalScore", "ansScoreType", "ansScoreGpa"}) {
                if (sheet.has(k)) row.addProperty(k, str(sheet, k));
            }
            if (sheet.has("historyCreatTime")) row.addProperty("historyCreatTime", sheet.get("historyCreatTime").getAsLong());
        }
        row.addProperty("resubmitState", str(plan, "resubmitState"));
        row.addProperty("paperExamTime", paper.get("paperExamTime").getAsInt());
        return row;
    }

    private static JsonObject page(JsonArray list, int currPage, int pageSize, int total) {
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("currPage", currPage);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPage", total);
        return page;
    }

    private static int number(BackendStub.Call call, String name, int fallback) {
        try {
            return call.field(name).isEmpty() ? fallback : Integer.parseInt(call.field(name));
        } catch (NumberFormatException e) {
            throw new BackendStub.Failure(BAD_REQUEST, "bad number: " + name);
        }
    }

    private static String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String escAttr(String s) {
        return esc(s).replace("'", "&#39;");
    }

    /** The answering log lines of a plan, oldest first (for tests and local runs). */
    public static List<String> logOf(BackendStub stub, String planId) {
        List<String> out = new ArrayList<>();
        for (JsonObject log : stub.rows("paperLogs")) if (planId.equals(str(log, "planId"))) out.add(str(log, "logContent"));
        return out;
    }
}
