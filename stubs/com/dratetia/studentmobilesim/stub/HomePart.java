// Stand-in for the backend server (part of BackendStub): the article endpoints of the home tab and
// the news tab, over the "articles" of backend-seed-home.json. Paths and fields are the ones
// unnamed.StudentApi.getArticleList and ArticleRepository.buildArticleUrl use; rows are
// data.bean.NewsNoticeBean.
package com.dratetia.studentmobilesim.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class HomePart {

    /** The fields of NewsNoticeBean an article row carries. */
    static final String[] ARTICLE_ROW = {"id", "pcImg", "phoneImg", "publishTime", "subtitle", "summary", "title",
            "viewNum", "source", "top", "type"};

    private final BackendStub stub;

    private HomePart(BackendStub stub) {
        this.stub = stub;
    }

    public static void install(BackendStub stub) {
        HomePart part = new HomePart(stub);
        stub.addSeed("backend-seed-home.json");
        stub.register("article/getArticleList", true, part::articleList);
        stub.registerPage("article/getArticleById", part::articlePage);
    }

    /**
     * article/getArticleList(lanCode, auth, schoolId, type, searchword, source, currPage, pageSize)
     * -> PageBean<NewsNoticeBean>: the articles the school's students may read (the school's own and
     * the system's), of the type ("" = all), source ("" = all) and language, whose title, subtitle or
     * summary holds the search word; pinned ones first, then the newest.
     */
    private JsonObject articleList(BackendStub.Call call) {
        String schoolId = call.require("schoolId");
        String auth = call.require("auth");
        String type = call.field("type");
        String source = call.field("source");
        String lanCode = call.field("lanCode");
        String word = call.field("searchword").toLowerCase(Locale.ROOT);
        int page = number(call, "currPage", 1);
        int size = number(call, "pageSize", 15);
        if (page < 1 || size < 1) throw new BackendStub.Failure(BackendStub.BAD_REQUEST, "currPage and pageSize start at 1");

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : stub.rows("articles")) {
            if (!"publish".equals(BackendStub.str(a, "status"))) continue;
            if (!readableBy(a, auth)) continue;
            if (!"1".equals(BackendStub.str(a, "source")) && !schoolId.equals(BackendStub.str(a, "schoolId"))) continue;
            if (!type.isEmpty() && !type.equals(BackendStub.str(a, "type"))) continue;
            if (!source.isEmpty() && !source.equals(BackendStub.str(a, "source"))) continue;
            if (!lanCode.isEmpty() && !lanCode.equals(BackendStub.str(a, "lanCode"))) continue;
            if (!word.isEmpty() && !(BackendStub.str(a, "title") + "\n" + BackendStub.str(a, "subtitle") + "\n"
                    + BackendStub.str(a, "summary")).toLowerCase(Locale.ROOT).contains(word)) continue;
            found.add(a);
        }
        found.sort(Comparator.comparing((JsonObject a) -> !"1".equals(BackendStub.str(a, "top")))
                .thenComparing(a -> -a.get("publishTime").getAsLong()));

        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(BackendStub.pick(found.get(i), ARTICLE_ROW));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("currPage", page);
        data.addProperty("pageSize", size);
        data.addProperty("totalPage", (found.size() + size - 1) / size);
        return BackendStub.ok(data);
    }

    /**
     * GET article/getArticleById?id&searchword&lanCode&localTimeZone&tokenCode: the article's page for a
     * signed-in student; each reading counts in the article's viewNum.
     */
    private String articlePage(BackendStub.Call call) {
        if (stub.stuIdForToken(call.field("tokenCode")) == null) {
            throw new BackendStub.Failure(BackendStub.TOKEN_INVALID, "login expired");
        }
        JsonObject a = stub.find("articles", "id", call.require("id"));
        if (a == null || !"publish".equals(BackendStub.str(a, "status"))) {
            throw new BackendStub.Failure(BackendStub.NOT_FOUND, "no such article");
        }
        a.addProperty("viewNum", a.get("viewNum").getAsInt() + 1);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + BackendStub.str(a, "title") + "</title></head><body>"
                + "<h1>" + BackendStub.str(a, "title") + "</h1><p>" + BackendStub.str(a, "subtitle") + "</p>"
                + BackendStub.str(a, "content") + "</body></html>";
    }

    private static boolean readableBy(JsonObject article, String auth) {
        JsonElement e = article.get("auth");
        if (e == null || !e.isJsonArray()) return true;
        for (JsonElement x : e.getAsJsonArray()) if (auth.equals(x.getAsString())) return true;
        return false;
    }

    private static int number(BackendStub.Call call, String name, int fallback) {
        String v = call.field(name);
        if (v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new BackendStub.Failure(BackendStub.BAD_REQUEST, name + " is not a number");
        }
    }
}
