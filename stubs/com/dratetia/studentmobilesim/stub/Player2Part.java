// Stand-in for the backend server (part of BackendStub): the endpoints of the players, the paths of
// unnamed.FileRequestApi (course video paths, PPT frames, subtitles, messages, view count, resource
// paths, play status and progress reports), over the collections of backend-seed-player2.json.
// Answers are data.bean.VideoStatusBean, VideoPPTBean, SubtitleBean, PageBean<TopMsgBean> and
// BaseBean. The media, PPT pictures and subtitle files themselves are made at start from the seed
// and served from the upload store (oss/<key>).
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Player2Part {

    /** The watched share (in tenths) at which a video counts as finished, as the players unlock seeking at 90 %. */
    static final int FINISHED_TENTHS = 9;

    private final BackendStub stub;

    private Player2Part(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        Player2Part part = new Player2Part(stub);
        stub.addSeed("backend-seed-player2.json");
        part.hostFiles();
        stub.register("course/videoPath", true, part::videoPath);
        stub.register("course/msgList", true, part::msgList);
        stub.register("res/resPath", true, part::resPath);
        stub.register("course/frameList", true, part::frameList);
        stub.register("sysCourse/playStatus", true, part::playStatus);
        stub.register("course/subtitle", true, part::subtitle);
        stub.register("course/checkSuccess", true, part::checkSuccess);
        stub.register("sysCourse/saveVideoProgress", true, part::saveVideoProgress);
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * course/videoPath(courseId) -> VideoStatusBean: version "v1" carries one courseVideoPath, later
     * versions the clarity list courseVideoPathList (ResMediaBean clarityCode, clarityName, videoClarityUrl).
     */
    private JsonObject videoPath(BackendStub.Call call) {
        JsonObject video = courseVideo(call.require("courseId"));
        JsonObject data = new JsonObject();
        String version = BackendStub.str(video, "courseVersion");
        data.addProperty("courseVersion", version);
        if (version.equals("v1")) {
            data.addProperty("courseVideoPath", url(BackendStub.str(video, "file")));
        } else {
            JsonArray list = new JsonArray();
            for (JsonElement e : array(video, "clarities")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject m = BackendStub.pick(c, "clarityCode", "clarityName");
                m.addProperty("videoClarityUrl", url(BackendStub.str(c, "file")));
                list.add(m);
            }
            data.add("courseVideoPathList", list);
        }
        return BackendStub.ok(data);
    }

    /**
     * course/msgList(courseId) -> PageBean<TopMsgBean>: the course's messages, pinned ones first, then
     * the newest, each with the name and picture of the teacher or student who wrote it.
     */
    private JsonObject msgList(BackendStub.Call call) {
        String courseId = courseVideo(call.require("courseId")).get("courseId").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : stub.rows("playerMessages")) if (courseId.equals(BackendStub.str(m, "courseId"))) rows.add(m);
        rows.sort(Comparator.<JsonObject>comparingInt(m -> -m.get("stick").getAsInt())
                .thenComparing(m -> -m.get("msgTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject m : rows) {
            JsonObject row = BackendStub.pick(m, "courseId", "deleted", "msgContent", "msgId", "msgTime", "stick", "userId", "userType");
            String userId = BackendStub.str(m, "userId");
            JsonObject teacher = stub.find("teachers", "teacherId", userId);
            JsonObject student = stub.find("students", "stuId", userId);
            if (teacher != null) {
                row.addProperty("userName", BackendStub.str(teacher, "teacherRealName"));
                row.addProperty("headImgUrl", BackendStub.str(teacher, "teacherHeadimg"));
            } else if (student != null) {
                row.addProperty("userName", BackendStub.str(student, "stuCnname"));
                row.addProperty("headImgUrl", BackendStub.str(student, "stuHeadimg"));
            }
            list.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("currPage", 1);
        page.addProperty("pageSize", list.size());
        page.addProperty("totalPage", list.isEmpty() ? 0 : 1);
        return BackendStub.ok(page);
    }

    /**
     * res/resPath(resId, resFileId) -> VideoStatusBean: the resource's name, its single resPath or its
     * media by clarity tag (resMediaList, ResMediaBean resMediaTag/State/Url). The file id must be the
     * resource's own.
     */
    private JsonObject resPath(BackendStub.Call call) {
        String resId = call.require("resId");
        JsonObject res = stub.find("playerResources", "resId", resId);
        if (res == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such resource: " + resId);
        String fileId = call.field("resFileId");
        if (!fileId.isEmpty() && !fileId.equals(BackendStub.str(res, "resFileId"))) {
            throw new BackendStub.Failure(BackendStub.NO_DATA, "resource " + resId + " has no file " + fileId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("resName", BackendStub.str(res, "resName"));
        if (res.has("media")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : array(res, "media")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject row = BackendStub.pick(m, "resMediaId", "resMediaTag", "resMediaState");
                row.addProperty("resId", resId);
                row.addProperty("resFileId", BackendStub.str(res, "resFileId"));
                row.addProperty("resMediaUrl", BackendStub.str(m, "file").isEmpty() ? "" : url(BackendStub.str(m, "file")));
                list.add(row);
            }
            data.add("resMediaList", list);
        } else {
            data.addProperty("resPath", url(BackendStub.str(res, "file")));
        }
        return BackendStub.ok(data);
    }

    /** course/frameList(courseId) -> List<VideoPPTBean>: the PPT frames in the order of their start time (ms). */
    private JsonObject frameList(BackendStub.Call call) {
        String courseId = courseVideo(call.require("courseId")).get("courseId").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : stub.rows("playerFrames")) if (courseId.equals(BackendStub.str(f, "courseId"))) rows.add(f);
        rows.sort(Comparator.comparingLong(f -> f.get("frameStime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject f : rows) {
            JsonObject row = BackendStub.pick(f, "courseId", "frameId", "frameStime");
            row.addProperty("framePath", url(BackendStub.str(f, "image")));
            list.add(row);
        }
        return BackendStub.ok(list);
    }

    /**
     * sysCourse/playStatus(stuId, sysCourseId, teachSchemeDetailId, menuResourceId, sysCourseMenuId,
     * type, id) -> VideoStatusBean{playStatus}: whether the student may seek freely, from the progress
     * reports kept for this student, system course and video ("course") or resource ("res"). A course
     * video not yet finished is "disable", a finished one "enable"; a resource never finished is
     * "none", a finished one "finish".
     */
    private JsonObject playStatus(BackendStub.Call call) {
        String stuId = signedIn(call);
        String sysCourseId = call.require("sysCourseId");
        String type = call.require("type");
        String id = call.require("id");
        if (!type.equals("course") && !type.equals("res")) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "unknown type: " + type);
        JsonObject record = record(stuId, sysCourseId, id);
        boolean finished = record != null && record.get("finished").getAsBoolean();
        JsonObject data = new JsonObject();
        if (type.equals("course")) {
            data.addProperty("playStatus", finished ? "enable" : "disable");
        } else {
            data.addProperty("playStatus", finished ? "finish" : "none");
        }
        return BackendStub.ok(data);
    }

    /** course/subtitle(courseId) -> List<SubtitleBean>: the course's subtitle files (an empty list when it has none). */
    private JsonObject subtitle(BackendStub.Call call) {
        String courseId = courseVideo(call.require("courseId")).get("courseId").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject s : stub.rows("playerSubtitles")) {
            if (!courseId.equals(BackendStub.str(s, "courseId"))) continue;
            JsonObject row = BackendStub.pick(s, "courseId", "creatTime", "subtitleId", "updateTime");
            row.addProperty("filePath", url(BackendStub.str(s, "file")));
            row.add("language", BackendStub.pick(s, "langCode", "langNameCn", "langNameForeign"));
            list.add(row);
        }
        return BackendStub.ok(list);
    }

    /** course/checkSuccess(courseId) -> BaseBean: counts one more view of the course video. */
    private JsonObject checkSuccess(BackendStub.Call call) {
        JsonObject video = courseVideo(call.require("courseId"));
        int views = video.has("viewCount") ? video.get("viewCount").getAsInt() : 0;
        video.addProperty("viewCount", views + 1);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /**
     * sysCourse/saveVideoProgress(stuId, sysCourseId, teachSchemeDetailId, menuResourceId,
     * sysCourseMenuId, playStatus, playDesc, submitType, client, videoLength, videoWherePlayAt, resId,
     * sysCourseVideoRecordId) -> BaseBean: keeps the report in the student's record of this system
     * course and video/resource (resId): the last position and length, every report's description,
     * and whether it is finished (a "播放完成" report, or a position at 90 % of the length or more;
     * once finished it stays so).
     */
    private JsonObject saveVideoProgress(BackendStub.Call call) {
        String stuId = signedIn(call);
        String sysCourseId = call.require("sysCourseId");
        String resId = call.require("resId");
        int length = number(call, "videoLength");
        int position = number(call, "videoWherePlayAt");
        if (length < 0 || position < 0) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "negative length or position");
        String desc = call.field("playDesc");
        JsonObject record = record(stuId, sysCourseId, resId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("recordId", "rec-" + (stub.rows("playerRecords").size() + 1));
            record.addProperty("stuId", stuId);
            record.addProperty("sysCourseId", sysCourseId);
            record.addProperty("resId", resId);
            record.addProperty("finished", false);
            record.add("playDesc", new JsonArray());
            stub.collection("playerRecords").add(record);
        }
        for (String k : new String[]{"teachSchemeDetailId", "menuResourceId", "sysCourseMenuId", "client"}) {
            record.addProperty(k, call.field(k));
        }
        record.addProperty("videoLength", length);
        record.addProperty("videoWherePlayAt", position);
        record.getAsJsonArray("playDesc").add(desc);
        boolean finished = record.get("finished").getAsBoolean()
                || desc.startsWith("播放完成")
                || (length > 0 && position * 10L >= (long) length * FINISHED_TENTHS);
        record.addProperty("finished", finished);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject courseVideo(String courseId) {
        JsonObject video = stub.find("playerCourseVideos", "courseId", courseId);
        if (video == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no video for course " + courseId);
        return video;
    }

    private JsonObject record(String stuId, String sysCourseId, String resId) {
        for (JsonObject r : stub.rows("playerRecords")) {
            if (stuId.equals(BackendStub.str(r, "stuId")) && sysCourseId.equals(BackendStub.str(r, "sysCourseId"))
                    && resId.equals(BackendStub.str(r, "resId"))) {
                return r;
            }
        }
        return null;
    }

    /** The stuId field, which must be the signed-in student's. */
    private static String signedIn(BackendStub.Call call) {
        String stuId = call.require("stuId");
        if (!stuId.equals(call.stuId)) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "token does not belong to this student");
        return stuId;
    }

    private static int number(BackendStub.Call call, String name) {
        try {
            return Integer.parseInt(call.require(name));
        } catch (NumberFormatException e) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, name + " is not a number");
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private String url(String key) {
        return stub.ossBaseUrl() + key;
    }

    // ---------------------------------------------------------------- hosted files

    /** Makes the seeded media, pictures and subtitle files and puts them into the upload store. */
    private void hostFiles() {
        for (JsonObject m : stub.rows("playerMedia")) {
            stub.putOssObject(BackendStub.str(m, "key"), silentMp3(m.get("seconds").getAsInt()));
        }
        for (JsonObject i : stub.rows("playerImages")) {
            stub.putOssObject(BackendStub.str(i, "key"), png(Integer.parseInt(BackendStub.str(i, "color").substring(1), 16)));
        }
        for (JsonObject s : stub.rows("playerSubtitleFiles")) {
            stub.putOssObject(BackendStub.str(s, "key"), BackendStub.str(s, "text").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * An MP3 of silence: MPEG-1 Layer III frames, 32 kbit/s, 48 kHz, mono (96 bytes, 1152 samples,
     * 24 ms each), header and nothing else.
     */
    static byte[] silentMp3(int seconds) {
        int frames = Math.round(seconds * 1000f / 24f);
        byte[] out = new byte[frames * 96];
        for (int f = 0; f < frames; f++) {
            out[f * 96] = (byte) 0xFF;
            out[f * 96 + 1] = (byte) 0xFB;
            out[f * 96 + 2] = (byte) 0x14;
            out[f * 96 + 3] = (byte) 0xC4;
        }
        return out;
    }

    /** A 64x36 PNG of one colour. */
    static byte[] png(int rgb) {
        int w = 64, h = 36;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
