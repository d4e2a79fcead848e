// Stand-in for the app's backend server (part of BackendStub, the server can't be had): the app's own
// information the main screen asks on start. The published releases of the app (the newest one of the
// app's type and system answers appInfo/getAppInfo and the older stu/appInfo), the older words call
// stu/language (the app's words, as appInfo/getAppEntries has them, under the language asked) and the
// login log stu/saveLoginLog (kept per student). Data: backend-seed-appinfo.json; the older calls
// post paramsJson and answer the older envelope, as LegacyPart reads and writes them.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class AppInfoPart {

    /** AppInfoBean's properties. */
    static final String[] APP_INFO = {"appVersion", "appUpRemark", "appBallPath", "lanEntryVersion", "updateMark"};

    private final BackendStub stub;

    private AppInfoPart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        AppInfoPart part = new AppInfoPart(stub);
        stub.addSeed("backend-seed-appinfo.json");
        stub.register("appInfo/getAppInfo", true, c -> BackendStub.ok(part.newest(c.require("appTypeCode"), c.require("appOsType"))));
        stub.register("stu/appInfo", false, c -> LegacyPart.legacy(stub, c, part::appInfo));
        stub.register("stu/language", false, c -> LegacyPart.legacy(stub, c, part::language));
        stub.register("stu/saveLoginLog", false, c -> LegacyPart.legacy(stub, c, part::saveLoginLog));
    }

    /** The newest release of the app of this type and system; a relative package path is on this server. */
    private JsonObject newest(String typeCode, String osType) {
        JsonObject best = null;
        for (JsonObject r : stub.rows("appReleases")) {
            if (!typeCode.equalsIgnoreCase(BackendStub.str(r, "appTypeCode")) || !osType.equalsIgnoreCase(BackendStub.str(r, "appOsType"))) continue;
            if (best == null || r.get("appVersion").getAsInt() > best.get("appVersion").getAsInt()) best = r;
        }
        if (best == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no release of " + typeCode + "/" + osType);
        JsonObject out = BackendStub.pick(best, APP_INFO);
        String path = BackendStub.str(best, "appBallPath");
        if (!path.isEmpty() && !path.contains("://")) out.addProperty("appBallPath", stub.baseUrl() + path);
        return out;
    }

    /** stu/appInfo(appTypeCode, appOsType, appVersion) -> content: AppInfoBean.Content of the newest release. */
    private JsonObject appInfo(JsonObject params, String stuId) {
        JsonObject out = new JsonObject();
        out.add("content", newest(LegacyPart.require(params, "appTypeCode"), LegacyPart.require(params, "appOsType")));
        return out;
    }

    /** stu/language(platform, lanCode) -> content: {lanCode: [{entryKey, entryValue}]}, the app's words in that language. */
    private JsonObject language(JsonObject params, String stuId) {
        String lanCode = LegacyPart.require(params, "lanCode");
        String platform = BackendStub.str(params, "platform");
        JsonArray words = new JsonArray();
        for (JsonObject e : stub.rows("appEntries")) {
            if (!lanCode.equals(BackendStub.str(e, "lanCode"))) continue;
            if (!platform.isEmpty() && !BackendStub.str(e, "platform").isEmpty() && !platform.equalsIgnoreCase(BackendStub.str(e, "platform"))) continue;
            words.add(BackendStub.pick(e, "entryKey", "entryValue"));
        }
        if (words.isEmpty()) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_NOT_FOUND, "no words in language " + lanCode);
        JsonObject content = new JsonObject();
        content.add(lanCode, words);
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    /** stu/saveLoginLog(schoolId, os, deviceId, tokenCode): keeps the signed-in student's login with the time. */
    private JsonObject saveLoginLog(JsonObject params, String stuId) {
        if (stuId == null) throw new LegacyPart.LegacyFailure(LegacyPart.ERR_TOKEN, "login expired");
        JsonObject log = new JsonObject();
        log.addProperty("stuId", stuId);
        log.addProperty("schoolId", BackendStub.str(params, "schoolId"));
        log.addProperty("os", BackendStub.str(params, "os"));
        log.addProperty("deviceId", BackendStub.str(params, "deviceId"));
        log.addProperty("time", stub.now());
        stub.collection("loginLogs").add(log);
        JsonObject out = new JsonObject();
        out.addProperty("content", "");
        return out;
    }
}
