/*
 * Keeps the signed-in student's token in one static field, mirrored as string entries in an
 * MMKV-backed store. The static initializer rebuilds the token from the store when the class
 * loads. saveToken writes every field back and records an absolute expiry time, and clearSession
 * blanks the credential entries. isTokenExpired compares that stored expiry with the server clock,
 * and getToken and getUser never return null.
 */
package unnamed;

import com.dratetia.studentmobilesim.data.bean.TokenBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.tencent.mmkv.MMKV;

import kotlin.text.StringsKt;

public abstract class UserSession {

    /**
     * Null when nothing valid was stored or after clearSession; saveToken replaces it.
     */
    public static TokenBean token;

    static {
        // Restores the token only when the access token, refresh token and login name are all
        // non-empty, so a session blanked by clearSession does not come back on the next start.
        MMKV mmkv = MmkvStore.mmkv;
        String a1 = MmkvStore.get("access_token"), r1 = MmkvStore.get("refresh_token"), exp = MmkvStore.get("expires_in");
        String stuId = MmkvStore.get("stuId"), certTypeCode = MmkvStore.get("certTypeCode"), certTypeName = MmkvStore.get("certTypeName");
        String continentNameCn = MmkvStore.get("continentNameCn"), lanCode = MmkvStore.get("lanCode"), languageNameCn = MmkvStore.get("languageNameCn");
        String mobileHeadImgUrl = MmkvStore.get("mobileHeadImgUrl"), nationCode = MmkvStore.get("nationCode"), nationNameCn = MmkvStore.get("nationNameCn");
        String schoolId = MmkvStore.get("schoolId"), schoolName = MmkvStore.get("schoolName"), stuBirthday = MmkvStore.get("stuBirthday");
        String stuCertNumber = MmkvStore.get("stuCertNumber"), stuCnname = MmkvStore.get("stuCnname"), stuEmail = MmkvStore.get("stuEmail");
        String stuEnname = MmkvStore.get("stuEnname"), stuHeadimg = MmkvStore.get("stuHeadimg"), stuLoginname = MmkvStore.get("stuLoginname");
        String checkLoginFlag = MmkvStore.get("checkLoginFlag");
        if (a1 != null && !a1.isEmpty() && r1 != null && !r1.isEmpty() && stuLoginname != null && !stuLoginname.isEmpty()) {
            if (stuId == null) stuId = "";
            // A non-numeric or missing value gives 0: "3600" yields 3600, while "abc" yields 0.
            Integer expInt = exp == null ? null : StringsKt.toIntOrNull(exp);
            int expiresIn = expInt != null ? expInt : 0;
            // Only some text fields are replaced with ""; lanCode, nationCode, schoolName and the
            // other remaining ones are passed on as stored, including null.
            if (schoolId == null) schoolId = "";
            if (certTypeCode == null) certTypeCode = "";
            if (certTypeName == null) certTypeName = "";
            if (continentNameCn == null) continentNameCn = "";
            if (stuCnname == null) stuCnname = "";
            if (stuHeadimg == null) stuHeadimg = "";
            Boolean cf = null;
            // Only the exact strings "true" and "false" are recognised; anything else becomes false.
            if (checkLoginFlag != null) {
                if (checkLoginFlag.equals("true")) cf = Boolean.TRUE; else if (checkLoginFlag.equals("false")) cf = Boolean.FALSE;
            }
            // The fifth argument is always false here.
            token = new TokenBean(a1, r1, stuId, expiresIn, false, certTypeCode, certTypeName, continentNameCn, lanCode, languageNameCn, mobileHeadImgUrl, nationCode, nationNameCn, schoolId, schoolName, stuBirthday, stuCertNumber, stuCnname, stuEmail, stuEnname, stuHeadimg, stuLoginname, cf != null ? cf : false);
        }
    }

    public static void clearSession() {
        // Only the token entries and stuId are blanked; profile entries such as school and names
        // stay in the store.
        MMKV mmkv = MmkvStore.mmkv;
        MmkvStore.put("access_token", "");
        MmkvStore.put("refresh_token", "");
        MmkvStore.put("expires_in", "");
        MmkvStore.put("token_expiry", "");
        MmkvStore.put("stuId", "");
        token = null;
    }

    public static TokenBean getToken() {
        TokenBean t = token;
        // With no session, a new default TokenBean is returned each time, so callers need no null
        // check.
        return t != null ? t : new TokenBean();
    }

    /** The signed-in student as the token describes them (id, names, school, head image). */
    public static TokenBean getUser() {
        return getToken();
    }

    /**
     * Returns false when no expiry is stored or it is not a whole number, so a missing value is
     * never treated as expired.
     */
    public static boolean isTokenExpired() {
        MMKV mmkv = MmkvStore.mmkv;
        String expiryStr = MmkvStore.get("token_expiry");
        if (expiryStr != null) {
            Long expiryTime = StringsKt.toLongOrNull(expiryStr);
            if (expiryTime != null) {
                // Expired once the server time reaches the stored instant; equality already counts
                // as expired.
                return AppUtils.INSTANCE.getServerTime() >= expiryTime;
            }
        }
        return false;
    }

    public static void saveToken(TokenBean tokenBean) {
        tokenBean.getClass(); // null check
        MMKV mmkv = MmkvStore.mmkv;
        // The token, refresh token, stuId, stuCnname and stuHeadimg entries are written without a
        // "" fallback, unlike most other fields.
        MmkvStore.put("access_token", tokenBean.getAccessToken());
        MmkvStore.put("refresh_token", tokenBean.getRefreshToken());
        MmkvStore.put("expires_in", String.valueOf(tokenBean.getExpiresIn()));
        MmkvStore.put("stuId", tokenBean.getStuId());
        String certTypeCode = tokenBean.getCertTypeCode(); MmkvStore.put("certTypeCode", certTypeCode != null ? certTypeCode : "");
        String certTypeName = tokenBean.getCertTypeName(); MmkvStore.put("certTypeName", certTypeName != null ? certTypeName : "");
        String continentNameCn = tokenBean.getContinentNameCn(); MmkvStore.put("continentNameCn", continentNameCn != null ? continentNameCn : "");
        String lanCode = tokenBean.getLanCode(); MmkvStore.put("lanCode", lanCode != null ? lanCode : "");
        String languageNameCn = tokenBean.getLanguageNameCn(); MmkvStore.put("languageNameCn", languageNameCn != null ? languageNameCn : "");
        String mobileHeadImgUrl = tokenBean.getMobileHeadImgUrl(); MmkvStore.put("mobileHeadImgUrl", mobileHeadImgUrl != null ? mobileHeadImgUrl : "");
        String nationCode = tokenBean.getNationCode(); MmkvStore.put("nationCode", nationCode != null ? nationCode : "");
        String nationNameCn = tokenBean.getNationNameCn(); MmkvStore.put("nationNameCn", nationNameCn != null ? nationNameCn : "");
        String schoolId = tokenBean.getSchoolId(); MmkvStore.put("schoolId", schoolId != null ? schoolId : "");
        String schoolName = tokenBean.getSchoolName(); MmkvStore.put("schoolName", schoolName != null ? schoolName : "");
        String stuBirthday = tokenBean.getStuBirthday(); MmkvStore.put("stuBirthday", stuBirthday != null ? stuBirthday : "");
        String stuCertNumber = tokenBean.getStuCertNumber(); MmkvStore.put("stuCertNumber", stuCertNumber != null ? stuCertNumber : "");
        MmkvStore.put("stuCnname", tokenBean.getStuCnname());
        String stuEmail = tokenBean.getStuEmail(); MmkvStore.put("stuEmail", stuEmail != null ? stuEmail : "");
        String stuEnname = tokenBean.getStuEnname(); MmkvStore.put("stuEnname", stuEnname != null ? stuEnname : "");
        MmkvStore.put("stuHeadimg", tokenBean.getStuHeadimg());
        String stuLoginname = tokenBean.getStuLoginname(); MmkvStore.put("stuLoginname", stuLoginname != null ? stuLoginname : "");
        // Written as text so that the static initializer can map it back to a boolean.
        MmkvStore.put("checkLoginFlag", String.valueOf(tokenBean.getCheckLoginFlag()));
        AppUtils utils = AppUtils.INSTANCE;
        long now = utils.getServerTime();
        // The multiplication is done in long, so a large expiresIn does not overflow int: with now
        // = 1,000,000 ms and expiresIn = 7200 s, expiry = 1,000,000 + 7,200,000 - 5,000 =
        // 8,195,000.
        long expiry = now + tokenBean.getExpiresIn() * 1000L - 5000L; // 提前5秒过期
        MmkvStore.put("token_expiry", String.valueOf(expiry));
        // The in-memory token is set last, after every store entry has been written.
        token = tokenBean;
    }
}
