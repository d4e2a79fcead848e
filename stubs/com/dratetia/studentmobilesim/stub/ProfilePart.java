// Part of the backend stand-in (BackendStub) for the profile area: the continent, country and
// language lists, the student's own edits (student/editStudentInfo), STS credentials for uploads
// (sts/fetchSts, StsApi), the OSS target's checks of an upload, and the saving of an uploaded avatar
// (student/verifyStudent). Data: backend-seed-profile.json beside this file, which also puts a few
// files on the OSS target for downloads (ossFiles).
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class ProfilePart {
    /** student/editStudentInfo: the certificate number belongs to another student. */
    public static final int CERT_TAKEN = 7017;

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** An STS credential handed out: whose it is, for which product, and until when. */
    private record Credential(String stuId, String product, String accessId, long expiresAt) {}

    private final BackendStub stub;
    private final Map<String, Credential> bySecurityToken = new ConcurrentHashMap<>();

    private ProfilePart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        ProfilePart part = new ProfilePart(stub);
        stub.addSeed("backend-seed-profile.json");
        stub.register("nation/getContinentList", true, part::continents);
        stub.register("nation/getNationList", true, part::countries);
        stub.register("language/getLanguageList", true, part::languages);
        stub.register("student/editStudentInfo", true, part::editStudentInfo);
        stub.register("sts/fetchSts", true, part::fetchSts);
        stub.register("student/verifyStudent", true, part::verifyStudent);
        stub.setOssGuard(part::checkUpload);
        for (JsonObject f : stub.rows("ossFiles")) {
            stub.putOssObject(BackendStub.str(f, "key"), BackendStub.str(f, "text").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** nation/getContinentList -> List<ContinentBean>: the nations without a parent. */
    private JsonObject continents(BackendStub.Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject n : stub.rows("nations")) if (BackendStub.str(n, "nationPcode").isEmpty()) out.add(nation(n));
        return BackendStub.ok(out);
    }

    /** nation/getNationList(nationPcode) -> List<CountryBean>: the countries of that continent. */
    private JsonObject countries(BackendStub.Call call) {
        String pcode = call.require("nationPcode");
        JsonArray out = new JsonArray();
        for (JsonObject n : stub.rows("nations")) if (pcode.equals(BackendStub.str(n, "nationPcode"))) out.add(nation(n));
        if (out.isEmpty()) throw new BackendStub.Failure(BackendStub.NO_DATA, "no countries in " + pcode);
        return BackendStub.ok(out);
    }

    /** language/getLanguageList -> List<LanguageBean>. */
    private JsonObject languages(BackendStub.Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject l : stub.rows("languages")) out.add(BackendStub.pick(l, "lanCode", "lanName", "lanNameCn", "lanNameEn", "lanNameShort"));
        return BackendStub.ok(out);
    }

    /**
     * student/editStudentInfo(stuId, stuCertNumber, language, nation, stuCnname, stuEnname, stuEmail)
     * -> BaseBean; only the signed-in student's own record. The language and nation must be known
     * (the nation a country), the certificate number nobody else's, the e-mail well formed.
     */
    private JsonObject editStudentInfo(BackendStub.Call call) {
        String stuId = call.require("stuId");
        if (!stuId.equals(call.stuId)) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "token does not belong to this student");
        JsonObject stu = stub.find("students", "stuId", stuId);
        if (stu == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such student");
        String cnName = call.require("stuCnname");
        String cert = call.field("stuCertNumber");
        String email = call.field("stuEmail");
        String lanCode = call.field("language");
        String nationCode = call.field("nation");
        if (!cert.isEmpty()) {
            JsonObject holder = stub.find("students", "stuCertNumber", cert);
            if (holder != null && holder != stu) throw new BackendStub.Failure(CERT_TAKEN, "certificate number already registered");
        }
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "malformed e-mail");
        JsonObject language = lanCode.isEmpty() ? null : stub.find("languages", "lanCode", lanCode);
        if (!lanCode.isEmpty() && language == null) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "unknown language: " + lanCode);
        JsonObject country = nationCode.isEmpty() ? null : stub.find("nations", "nationCode", nationCode);
        if (!nationCode.isEmpty() && (country == null || BackendStub.str(country, "nationPcode").isEmpty())) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "unknown country: " + nationCode);
        }
        JsonObject continent = country == null ? null : stub.find("nations", "nationCode", BackendStub.str(country, "nationPcode"));
        stu.addProperty("stuCnname", cnName);
        stu.addProperty("stuEnname", call.field("stuEnname"));
        stu.addProperty("stuCertNumber", cert);
        stu.addProperty("stuEmail", email);
        stu.addProperty("lanCode", lanCode);
        stu.addProperty("languageNameCn", language == null ? "" : BackendStub.str(language, "lanNameCn"));
        stu.addProperty("nationCode", nationCode);
        stu.addProperty("nationNameCn", country == null ? "" : BackendStub.str(country, "nationNameCn"));
        stu.addProperty("continentNameCn", continent == null ? "" : BackendStub.str(continent, "nationNameCn"));
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    /**
     * sts/fetchSts(product) -> STSBean: a fresh credential for the signed-in student, valid for the
     * product's durationSeconds, and the upload target, which is the stand-in's OSS (ossBaseUrl()).
     * On a loopback (IP) endpoint the OSS SDK addresses a bucket path-style (endpoint/bucket/key), so
     * the bucket is the path segment the stand-in serves OSS under.
     */
    private JsonObject fetchSts(BackendStub.Call call) {
        String product = call.require("product");
        JsonObject policy = stub.find("stsProducts", "product", product);
        if (policy == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no STS for product " + product);
        long expiresAt = stub.now() + policy.get("durationSeconds").getAsLong() * 1000L;
        String accessId = "STS." + UUID.randomUUID().toString().replace("-", "");
        String token = "token-" + UUID.randomUUID();
        bySecurityToken.put(token, new Credential(call.stuId, product, accessId, expiresAt));
        URI target = URI.create(stub.ossBaseUrl());
        String bucket = target.getPath().replaceAll("^/+|/+$", "");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("Bucket", bucket);
        endpoint.addProperty("Endpoint", stub.ossBaseUrl());
        endpoint.addProperty("Id", product);
        endpoint.addProperty("Name", BackendStub.str(policy, "endpointName"));
        endpoint.addProperty("PingEndPoint", target.getHost());
        JsonArray endpoints = new JsonArray();
        endpoints.add(endpoint);
        JsonObject data = new JsonObject();
        data.addProperty("accessId", accessId);
        data.addProperty("accessSecret", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("securityToken", token);
        data.addProperty("expiration", iso.format(new Date(expiresAt)));
        data.addProperty("bucketName", bucket);
        data.addProperty("endpoint", stub.ossBaseUrl());
        data.add("endpointArray", endpoints);
        return BackendStub.ok(data);
    }

    /**
     * The OSS target takes an upload only with a live credential from sts/fetchSts (security token
     * and access id), under the student's own key prefix, and within the product's maxObjectBytes.
     */
    private String[] checkUpload(String key, byte[] body, Map<String, String> headers) {
        Credential c = bySecurityToken.get(headers.getOrDefault("x-oss-security-token", ""));
        if (c == null) return new String[] {"403", "InvalidAccessKeyId", "The security token you provided is invalid."};
        if (c.expiresAt() <= stub.now()) return new String[] {"403", "SecurityTokenExpired", "The security token you provided has expired."};
        if (!headers.getOrDefault("authorization", "").startsWith("OSS " + c.accessId() + ":")) {
            return new String[] {"403", "InvalidAccessKeyId", "The access key does not match the security token."};
        }
        if (!key.startsWith(c.stuId() + "/")) return new String[] {"403", "AccessDenied", "You have no right to access this object."};
        JsonObject policy = stub.find("stsProducts", "product", c.product());
        long max = policy == null ? 0 : policy.get("maxObjectBytes").getAsLong();
        if (body.length > max) return new String[] {"400", "EntityTooLarge", "Your proposed upload exceeds the maximum allowed size."};
        return null;
    }

    /**
     * student/verifyStudent(stuId, objectKey) -> BaseBean: an object the student uploaded under
     * their own prefix becomes their avatar (its URL on the OSS target).
     */
    private JsonObject verifyStudent(BackendStub.Call call) {
        String stuId = call.require("stuId");
        if (!stuId.equals(call.stuId)) throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "token does not belong to this student");
        String key = call.require("objectKey");
        if (!key.startsWith(stuId + "/")) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "object is not the student's");
        if (stub.ossObject(key) == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such object: " + key);
        JsonObject stu = stub.find("students", "stuId", stuId);
        if (stu == null) throw new BackendStub.Failure(BackendStub.NO_DATA, "no such student");
        stu.addProperty("stuHeadimg", stub.ossBaseUrl() + key);
        stu.addProperty("mobileHeadImgUrl", stub.ossBaseUrl() + key);
        return BackendStub.envelope(BackendStub.OK, "success");
    }

    private static JsonObject nation(JsonObject n) {
        return BackendStub.pick(n, "nationCode", "nationDesc", "nationName", "nationNameCn", "nationNameEn", "nationNameShort", "nationPcode");
    }
}
