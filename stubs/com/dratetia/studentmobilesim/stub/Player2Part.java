// Stand-in for the backend server (part of BackendStub): the endpoints of the players, the paths of
// unnamed.FileRequestApi (course video paths, PPT frames, subtitles, messages, view count, resource
// paths, play status and progress reports), over the collections of backend-seed-player2.json.
// Its progress records (playerRecords) are the one store of watching progress; CoursePart's
// catalogue shows its progress and finished videos from them.
// Answers are data.bean.VideoStatusBean, VideoPPTBean, SubtitleBean, PageBean<TopMsgBean> and
// BaseBean. A recorded course (LivePart's recCourses) and a live's transcoded replay are course
// videos of their own, and a system course's resource (CoursePart's sysMenuResources) a resource
// with one file. The media, PPT pictures
// and subtitle files themselves are made at start from the seed and served from the upload store
// (oss/<key>); so are the files other parts' rows name (hostNamed: a small file of the named type).
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Player2Part {

    /** The watched share (in tenths) at which a video counts as finished, as the players unlock seeking at 90 %. */
    static final int FINISHED_TENTHS = 9;
    /** The length of a hosted audio or video file whose row names none. */
    static final int SAMPLE_SECONDS = 60;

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
        if (res == null) res = stub.find("sysMenuResources", "resId", resId);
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
            data.addProperty("resPath", url(BackendStub.str(res, res.has("file") ? "file" : "resPath")));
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
        JsonObject record = record(stub, stuId, sysCourseId, id);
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
     * course and video/resource (resId): the last position and length, the furthest position
     * (videoPlaybackLength), every report's description, and whether it is finished (a "播放完成"
     * report, or a position at 90 % of the length or more; once finished it stays so).
     */
    private JsonObject saveVideoProgress(BackendStub.Call call) {
        String stuId = signedIn(call);
        String sysCourseId = call.require("sysCourseId");
        String resId = call.require("resId");
        int length = number(call, "videoLength");
        int position = number(call, "videoWherePlayAt");
        if (length < 0 || position < 0) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "negative length or position");
        String desc = call.field("playDesc");
        JsonObject record = record(stub, stuId, sysCourseId, resId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("recordId", "rec-" + (stub.rows("playerRecords").size() + 1));
            record.addProperty("stuId", stuId);
            record.addProperty("sysCourseId", sysCourseId);
            record.addProperty("resId", resId);
            record.addProperty("videoPlaybackLength", 0);
            record.addProperty("finished", false);
            record.add("playDesc", new JsonArray());
            stub.collection("playerRecords").add(record);
        }
        for (String k : new String[]{"teachSchemeDetailId", "menuResourceId", "sysCourseMenuId", "client"}) {
            record.addProperty(k, call.field(k));
        }
        record.addProperty("videoLength", length);
        record.addProperty("videoWherePlayAt", position);
        record.addProperty("videoPlaybackLength", Math.max(position, record.get("videoPlaybackLength").getAsInt()));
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
        if (video == null) video = stub.find("recCourses", "courseId", courseId);
        if (video == null) video = replay(courseId);
        if (video == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no video for course " + courseId);
        return video;
    }

    /**
     * A live's replay (its detail opens the player with the live's id): once its recording is
     * transcoded, a course video of its own (v1, hosted at media/replay-<id>.mp4), kept from then on.
     */
    private JsonObject replay(String courseLiveId) {
        JsonObject live = stub.find("courseLives", "courseLiveId", courseLiveId);
        if (live == null || !BackendStub.str(live, "transcodeState").equals("success")) return null;
        JsonObject video = new JsonObject();
        video.addProperty("courseId", courseLiveId);
        video.addProperty("courseVersion", "v1");
        video.addProperty("file", "media/replay-" + courseLiveId + ".mp4");
        hostNamed(stub, BackendStub.str(video, "file"), SAMPLE_SECONDS);
        stub.collection("playerCourseVideos").add(video);
        return video;
    }

    /** The student's record of a video/resource of a system course; CoursePart's catalogue reads the same. */
    static JsonObject record(BackendStub stub, String stuId, String sysCourseId, String resId) {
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

    /** Hosts a small file of the type the key's extension names (png, mp3, mp4, pdf) unless the key holds one. */
    static void hostNamed(BackendStub stub, String key, int seconds) {
        if (key.isEmpty() || stub.ossObject(key) != null) return;
        byte[] bytes = switch (key.substring(key.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "png" -> png(0x9E9E9E);
            case "mp3" -> silentMp3(seconds);
            case "mp4" -> mp4(seconds);
            case "pdf" -> pdf();
            default -> throw new IllegalArgumentException("no sample file for " + key);
        };
        stub.putOssObject(key, bytes);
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

    /**
     * An MP4 of silence: one audio track (MPEG-1 audio in an mp4a sample entry, 48 kHz) holding the
     * frames of silentMp3 in one chunk; ftyp, moov, mdat.
     */
    static byte[] mp4(int seconds) {
        byte[] frames = silentMp3(seconds);
        int count = frames.length / 96;
        int ms = count * 24;
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200), "isommp41".getBytes(StandardCharsets.US_ASCII));
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] esds = box("esds", ints(0), new byte[]{3, 21, 0, 1, 0, 4, 13, 0x6B, 0x15, 0, 0, 0, 0, 0, 0x7D, 0, 0, 0, 0x7D, 0, 6, 1, 2});
        byte[] mp4a = box("mp4a", ints(0, 1, 0, 0, 0x00010010, 0, 48000 << 16), esds);
        byte[] moov = null;
        for (int pass = 0; pass < 2; pass++) {
            int offset = ftyp.length + (moov == null ? 0 : moov.length) + 8;
            byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4a), box("stts", ints(0, 1, count, 1152)),
                    box("stsc", ints(0, 1, 1, count, 1)), box("stsz", ints(0, 96, count)), box("stco", ints(0, 1, offset)));
            byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 48000, count * 1152, 0x55C40000)),
                    box("hdlr", ints(0, 0, 0x736F756E, 0, 0, 0), new byte[1]), minf);
            moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000, 0x01000000, 0, 0), matrix, new byte[24], ints(2)),
                    box("trak", box("tkhd", ints(7, 0, 0, 1, 0, ms, 0, 0, 0, 0x01000000), matrix, ints(0, 0)), mdia));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        out.writeBytes(box("mdat", frames));
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] p : parts) data.writeBytes(p);
        ByteBuffer b = ByteBuffer.allocate(8 + data.size());
        b.putInt(8 + data.size()).put(type.getBytes(StandardCharsets.US_ASCII)).put(data.toByteArray());
        return b.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    /** A PDF of one empty page. */
    static byte[] pdf() {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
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
