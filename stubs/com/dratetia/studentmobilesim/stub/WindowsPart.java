// Part of the backend stand-in (BackendStub) for the live class's teacher-opened windows: the class
// files on the OSS target (pictures, documents converted to page images with their imgInfoList.json,
// audio and video files with their transcoded copies), the resource details the audio and video
// windows ask for (res/resDetail),
// the OSS image operations the windows ask for (x-oss-process=image/info computed from the stored
// PNG, style/webp-org served as stored), and the WPS viewer page the Excel and PPT windows load
// (wps/getAliViewUrl), which talks to the app through its TCE_ANDROID_JS bridge. Data:
// backend-seed-windows.json beside this file.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class WindowsPart {
    /** res/resDetail: the resource has no finished transcoded file yet. */
    public static final int NOT_TRANSCODED = 7082;

    private final BackendStub stub;
    private final Gson gson = new Gson();

    private WindowsPart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        WindowsPart part = new WindowsPart(stub);
        stub.addSeed("backend-seed-windows.json");
        stub.setOssProcess(part::process);
        stub.registerPage("wps/getAliViewUrl", part::wpsPage);
        stub.register("res/resDetail", true, part::resDetail);
        for (JsonObject res : stub.rows("classResources")) {
            JsonObject original = res.getAsJsonObject("original");
            stub.putOssObject(BackendStub.str(original, "key"), silentMp3(original.get("seconds").getAsInt()));
            for (JsonElement m : res.getAsJsonArray("media")) {
                stub.putOssObject(BackendStub.str(m.getAsJsonObject(), "key"), silentMp3(m.getAsJsonObject().get("seconds").getAsInt()));
            }
        }
        int shade = 0;
        for (JsonObject img : stub.rows("classImages")) {
            stub.putOssObject(BackendStub.str(img, "key"), png(img.get("width").getAsInt(), img.get("height").getAsInt(), shade++));
        }
        for (JsonObject doc : stub.rows("classDocuments")) {
            String prefix = BackendStub.str(doc, "key");
            JsonArray infos = new JsonArray();
            int n = 0;
            for (JsonElement p : doc.getAsJsonArray("pages")) {
                byte[] page = png(p.getAsJsonObject().get("width").getAsInt(), p.getAsJsonObject().get("height").getAsInt(), shade++);
                stub.putOssObject(prefix + "page-" + (++n) + ".png", page);
                infos.add(info(page));
            }
            stub.putOssObject(prefix + "imgInfoList.json", part.gson.toJson(infos).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * res/resDetail(resId) -> CourseDetailInfo{resMediaList (ResMediaBean: resId, resMediaId, resMediaTag,
     * resMediaState, resMediaUrl), resPath}: the resource's transcoded files; code 7082 while none of
     * them is finished.
     */
    private JsonObject resDetail(BackendStub.Call call) {
        String resId = call.require("resId");
        JsonObject res = stub.find("classResources", "resId", resId);
        if (res == null) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no resource " + resId);
        JsonArray list = new JsonArray();
        boolean ready = false;
        for (JsonElement e : res.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject out = BackendStub.pick(m, "resMediaId", "resMediaTag", "resMediaState");
            out.addProperty("resId", resId);
            out.addProperty("resMediaUrl", stub.ossBaseUrl() + BackendStub.str(m, "key"));
            list.add(out);
            ready |= "success".equals(BackendStub.str(m, "resMediaState"));
        }
        if (!ready) throw new BackendStub.Failure(NOT_TRANSCODED, "resource " + resId + " is not transcoded yet");
        JsonObject data = new JsonObject();
        data.add("resMediaList", list);
        data.addProperty("resPath", stub.ossBaseUrl() + BackendStub.str(res.getAsJsonObject("original"), "key"));
        return BackendStub.ok(data);
    }

    /** image/info: the picture's size, format and byte count (OSS's shape); style/webp-org: the picture itself. */
    private BackendStub.Processed process(String key, String operation, byte[] object) {
        if (!isPng(object)) return null;
        if (operation.equals("image/info")) {
            return new BackendStub.Processed("application/json", gson.toJson(info(object)).getBytes(StandardCharsets.UTF_8));
        }
        if (operation.startsWith("style/")) {
            return new BackendStub.Processed("image/png", object);
        }
        return null;
    }

    /**
     * wps/getAliViewUrl(resId, userId, userType, platform): the viewer page of a document. Excel: the
     * sheets as tables, reporting their names, the one shown and its size (setSheetNames, setSheetInfo,
     * setSheetScrollInfo) and following gotoSheet/scrollLeftTo/scrollTopTo/zoomPage/emitScroll. PPT:
     * the slides with their click steps, reporting the page count, the slide's geometry and each
     * position reached (setPageCount, setPageInfo, setClick) and following
     * nextPage/prevPage/nextClick/prevClick/playClick.
     */
    private String wpsPage(BackendStub.Call call) {
        String resId = call.require("resId");
        call.require("userId");
        JsonObject doc = stub.find("wpsDocuments", "resId", resId);
        if (doc == null) throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no document " + resId);
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + resId + "</title></head><body>";
        if (BackendStub.str(doc, "type").equals("excel")) {
            return head + "<div id=\"sheet\" style=\"overflow:auto;width:100%;height:100%\"></div><script>\n"
                    + "var sheets=" + gson.toJson(doc.getAsJsonArray("sheets")) + ";var cur=1,zoom=1;\n"
                    + "var box=document.getElementById('sheet'),bridge=window.TCE_ANDROID_JS;\n"
                    + "function render(){var rows=sheets[cur-1].rows;box.innerHTML='<table border=1 style=\"zoom:'+zoom+'\">'+rows.map(function(r){return '<tr>'+r.map(function(c){return '<td>'+c+'</td>';}).join('')+'</tr>';}).join('')+'</table>';}\n"
                    + "function info(){return JSON.stringify({index:String(cur),name:sheets[cur-1].name,totalWidth:box.scrollWidth,totalHeight:box.scrollHeight,scrollLeft:box.scrollLeft,scrollTop:box.scrollTop});}\n"
                    + "function gotoSheet(i){cur=parseInt(i);render();if(bridge)bridge.setSheetInfo(info());}\n"
                    + "function emitScroll(){if(bridge)bridge.setSheetScrollInfo(info());}\n"
                    + "function zoomPage(k){zoom=parseFloat(k);render();emitScroll();}\n"
                    + "function scrollLeftTo(x){box.scrollLeft=parseFloat(x);}\n"
                    + "function scrollTopTo(y){box.scrollTop=parseFloat(y);}\n"
                    + "render();if(bridge){bridge.setSheetNames(JSON.stringify(sheets.map(function(s){return s.name;})));bridge.setSheetInfo(info());}\n"
                    + "</script></body></html>";
        }
        return head + "<div id=\"slide\" style=\"width:100%;height:100%\"></div><script>\n"
                + "var clicks=" + gson.toJson(doc.getAsJsonArray("clicks")) + ";var w=" + doc.get("slideWidth") + ",h=" + doc.get("slideHeight") + ";\n"
                + "var page=1,step=0,bridge=window.TCE_ANDROID_JS;\n"
                + "function show(){document.getElementById('slide').innerText='Slide '+page+' / '+clicks.length+', step '+step;if(bridge)bridge.setClick(page,step);}\n"
                + "function playClick(p,s){page=Math.max(1,Math.min(clicks.length,parseInt(p)));step=Math.max(0,Math.min(clicks[page-1],parseInt(s)));show();}\n"
                + "function nextPage(){playClick(page+1,0);}function prevPage(){playClick(page-1,0);}\n"
                + "function nextClick(){if(step<clicks[page-1])playClick(page,step+1);else nextPage();}\n"
                + "function prevClick(){if(step>0)playClick(page,step-1);else prevPage();}\n"
                + "if(bridge){bridge.setPageCount(clicks.length);bridge.setPageInfo(JSON.stringify({clickCount:clicks[0],curPage:1,slideHeight:h,slideLeft:0,slideRatio:w/h,slideTop:0,slideWidth:w,slideZoom:1,type:'ppt'}));}\n"
                + "show();\n"
                + "</script></body></html>";
    }

    private static boolean isPng(byte[] b) {
        return b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    /** OSS's image/info of a PNG, read from its IHDR chunk. */
    private static JsonObject info(byte[] png) {
        JsonObject o = new JsonObject();
        o.add("FileSize", value(String.valueOf(png.length)));
        o.add("Format", value("png"));
        o.add("ImageHeight", value(String.valueOf(int32(png, 20))));
        o.add("ImageWidth", value(String.valueOf(int32(png, 16))));
        return o;
    }

    private static JsonObject value(String v) {
        JsonObject o = new JsonObject();
        o.addProperty("value", v);
        return o;
    }

    private static int int32(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    /**
     * Silence of that length as an MP3 stream: MPEG-1 Layer III frames of 32 kbit/s, 48 kHz, mono
     * (96 bytes, 24 ms each) whose side information and data are all zero.
     */
    static byte[] silentMp3(int seconds) {
        int frames = seconds * 1000 / 24;
        byte[] out = new byte[frames * 96];
        for (int f = 0; f < frames; f++) {
            out[f * 96] = (byte) 0xFF;
            out[f * 96 + 1] = (byte) 0xFB;
            out[f * 96 + 2] = (byte) 0x14;
            out[f * 96 + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** A plain picture of that size, a different shade for each file. */
    private static byte[] png(int width, int height, int shade) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((shade * 0.17f) % 1f, 0.35f, 0.95f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
