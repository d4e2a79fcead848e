// Stand-in for the app's backend server (which can't be had), part "mine": the school introduction and
// "my class" (the student's classes, their teachers and classmates, a teacher's card). Answers are
// computed from the seeded schools, classes, teachers and students; paths and fields are StudentApi2's.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class MinePart {
    private MinePart() {
    }

    /** ClassBean's properties the seed's classes can carry. */
    static final String[] CLASS_INFO = {"classCreateTime", "classDesc", "classId", "classLevelName", "className",
            "classRegSn", "classState", "majorName", "schoolId"};

    /** TeacherInfoBean's properties. */
    static final String[] TEACHER_INFO = {"schoolName", "teacherBirthday", "teacherEmail", "teacherHeadimg", "teacherId",
            "teacherLoginName", "teacherPhone", "teacherRealName", "lessTypeName", "teacherSex"};

    public static void install(BackendStub stub) {
        stub.addSeed("backend-seed-mine.json");
        // The app's words of these screens join the words of the other parts.
        for (JsonElement e : stub.collection("mineAppEntries")) stub.collection("appEntries").add(e);
        stub.register("school/schoolInfo", true, call -> schoolInfo(stub, call));
        stub.register("class/getClassListByStuId", true, call -> classList(stub, call));
        stub.register("teacher/classTeacher", true, call -> classTeachers(stub, call));
        stub.register("teacher/teacherInfo", true, call -> teacherInfo(stub, call));
        stub.register("student/getClassmatesInfo", true, call -> classmates(stub, call));
    }

    /** school/schoolInfo(stuId) -> SchoolInfoBean{schoolRemark, mobileHeadimgUrl, schoolName} of the student's school. */
    static JsonObject schoolInfo(BackendStub stub, BackendStub.Call call) {
        JsonObject stu = student(stub, call.require("stuId"));
        JsonObject school = stub.find("schools", "schoolId", BackendStub.str(stu, "schoolId"));
        if (school == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "the student has no school");
        return BackendStub.ok(BackendStub.pick(school, "schoolRemark", "mobileHeadimgUrl", "schoolName"));
    }

    /** class/getClassListByStuId(stuId, currPage, pageSize) -> PageBean<ClassBean> of the classes the student is in. */
    static JsonObject classList(BackendStub stub, BackendStub.Call call) {
        String stuId = call.require("stuId");
        student(stub, stuId);
        int page = Math.max(1, number(call, "currPage", 1));
        int size = Math.max(1, number(call, "pageSize", 10));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject cls : stub.rows("classes")) {
            if (contains(cls, "stuIds", stuId)) mine.add(cls);
        }
        JsonArray list = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < mine.size() && i < from + size; i++) {
            JsonObject c = BackendStub.pick(mine.get((int) i), CLASS_INFO);
            c.addProperty("stuId", stuId);
            JsonArray ids = mine.get((int) i).getAsJsonArray("stuIds");
            c.addProperty("classStuCount", ids == null ? 0 : ids.size());
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("currPage", page);
        data.addProperty("pageSize", size);
        data.addProperty("totalPage", (int) ((mine.size() + (long) size - 1) / size));
        return BackendStub.ok(data);
    }

    /** teacher/classTeacher(classId) -> ClassTeacherListBean{classLeaderId, classLeaderName, teacher}. */
    static JsonObject classTeachers(BackendStub stub, BackendStub.Call call) {
        JsonObject cls = cls(stub, call.require("classId"));
        JsonArray teachers = new JsonArray();
        JsonArray ids = cls.has("teacherIds") ? cls.getAsJsonArray("teacherIds") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject t = stub.find("teachers", "teacherId", id.getAsString());
            if (t != null) teachers.add(teacher(stub, t));
        }
        JsonObject data = new JsonObject();
        String leaderId = BackendStub.str(cls, "classLeaderId");
        JsonObject leader = stub.find("teachers", "teacherId", leaderId);
        data.addProperty("classLeaderId", leaderId);
        data.addProperty("classLeaderName", leader == null ? "" : BackendStub.str(leader, "teacherRealName"));
        data.add("teacher", teachers);
        return BackendStub.ok(data);
    }

    /** teacher/teacherInfo(teacherId) -> TeacherInfoBean. */
    static JsonObject teacherInfo(BackendStub stub, BackendStub.Call call) {
        JsonObject t = stub.find("teachers", "teacherId", call.require("teacherId"));
        if (t == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such teacher");
        return BackendStub.ok(teacher(stub, t));
    }

    /** student/getClassmatesInfo(stuId, classId) -> List<StudentInfoBean> of the class's other students. */
    static JsonObject classmates(BackendStub stub, BackendStub.Call call) {
        String stuId = call.require("stuId");
        JsonObject cls = cls(stub, call.require("classId"));
        if (!contains(cls, "stuIds", stuId)) throw new BackendStub.Failure(BackendStub.NO_DATA, "the student is not in this class");
        JsonArray out = new JsonArray();
        for (JsonElement id : cls.getAsJsonArray("stuIds")) {
            if (id.getAsString().equals(stuId)) continue;
            JsonObject s = stub.find("students", "stuId", id.getAsString());
            if (s == null) continue;
            JsonObject info = BackendStub.pick(s, BackendStub.STUDENT_INFO);
            JsonObject school = stub.find("schools", "schoolId", BackendStub.str(s, "schoolId"));
            if (school != null) info.addProperty("schoolName", BackendStub.str(school, "schoolName"));
            out.add(info);
        }
        return BackendStub.ok(out);
    }

    private static JsonObject student(BackendStub stub, String stuId) {
        JsonObject stu = stub.find("students", "stuId", stuId);
        if (stu == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such student");
        return stu;
    }

    private static JsonObject cls(BackendStub stub, String classId) {
        JsonObject cls = stub.find("classes", "classId", classId);
        if (cls == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such class");
        return cls;
    }

    private static JsonObject teacher(BackendStub stub, JsonObject t) {
        JsonObject out = BackendStub.pick(t, TEACHER_INFO);
        JsonObject school = stub.find("schools", "schoolId", BackendStub.str(t, "schoolId"));
        if (school != null) out.addProperty("schoolName", BackendStub.str(school, "schoolName"));
        return out;
    }

    private static boolean contains(JsonObject row, String arrayField, String value) {
        if (!row.has(arrayField) || !row.get(arrayField).isJsonArray()) return false;
        for (JsonElement e : row.getAsJsonArray(arrayField)) if (value.equals(e.getAsString())) return true;
        return false;
    }

    private static int number(BackendStub.Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.field(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
