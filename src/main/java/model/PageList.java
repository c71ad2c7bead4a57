package model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import articles.Article;

/**
 * The pages of a downloaded issue and the articles on each, read from the issue's index file, a
 * JSON object of the form {"IssueId": ..., "Pages": [{"PageNumber": 1, "PageName": ...,
 * "Articles": [{"RegionId": ..., "ArticleId": ..., "Title": ...}]}]}.
 */
public class PageList {

    /**
     * One page: its number (from 1), its printed name and its articles.
     */
    public static class Page {
        public final int number;
        public final String name;
        public final List<Article> articles = new ArrayList<>();

        public Page(int number, String name) {
            this.number = number;
            this.name = name;
        }
    }

    public final String issueId;
    public final List<Page> pages = new ArrayList<>();
    /**
     * Articles by region id.
     */
    public final Map<String, Article> articles = new HashMap<>();

    public PageList(String issueId) {
        this.issueId = issueId;
    }

    /**
     * Reads the index file of the item; null when the file is missing or cannot be read.
     */
    public static PageList load(MyLibraryItem item) {
        File indexFile = item.getIndexFile();
        // False for a missing path and for a directory, so neither is opened.
        if (!indexFile.isFile()) {
            return null;
        }
        // try-with-resources closes the reader on every return and on every exception.
        try (Reader reader = new InputStreamReader(new FileInputStream(indexFile), StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            // A root that is not an object, such as a top-level array, gives null rather than an
            // empty list.
            if (root == null || !root.isJsonObject()) {
                return null;
            }
            return parse(item.getIssueId(), root.getAsJsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing or non-array "Pages" gives a list with no pages. Each entry of "Pages" and
     * "Articles" must be an object, or getAsJsonObject throws.
     */
    public static PageList parse(String issueId, JsonObject root) {
        PageList list = new PageList(issueId);
        JsonArray pages = root.has("Pages") && root.get("Pages").isJsonArray() ? root.getAsJsonArray("Pages") : new JsonArray();
        for (int i = 0; i < pages.size(); i++) {
            JsonObject pageObject = pages.get(i).getAsJsonObject();
            // Without "PageNumber", the page takes its position in the array: the third entry
            // becomes page 3.
            int number = pageObject.has("PageNumber") ? pageObject.get("PageNumber").getAsInt() : i + 1;
            String name = pageObject.has("PageName") && !pageObject.get("PageName").isJsonNull()
                    ? pageObject.get("PageName").getAsString() : String.valueOf(number);
            Page page = new Page(number, name);
            if (pageObject.has("Articles") && pageObject.get("Articles").isJsonArray()) {
                JsonArray articles = pageObject.getAsJsonArray("Articles");
                for (int j = 0; j < articles.size(); j++) {
                    JsonObject articleObject = articles.get(j).getAsJsonObject();
                    Article article = new Article();
                    article.id = stringOf(articleObject, "RegionId");
                    article.articleId = stringOf(articleObject, "ArticleId");
                    article.title = stringOf(articleObject, "Title");
                    // Zero-based and taken from the page number, not from array position: page 1
                    // gives 0.
                    article.pageIndex = number - 1;
                    page.articles.add(article);
                    // An article without a region id is only in its page's list and cannot be
                    // found through getArticle.
                    if (article.id != null) {
                        // When two articles share a region id, the one read later replaces the
                        // earlier in the map, but both stay in their pages' lists.
                        list.articles.put(article.id, article);
                    }
                }
            }
            list.pages.add(page);
        }
        return list;
    }

    private static String stringOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // Missing and JSON null both give null. A number is turned into text, so 42 becomes "42".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The page sets saved of the issue. */
    public final List<pages.TextRegion> regions = new ArrayList<>();

    /** The page set that holds any of pages, or null. */
    public pages.TextRegion findRegion(java.util.Set<Integer> wanted) {
        // parse never fills regions, so this finds nothing until regions are added. Regions are
        // tried in list order, and the first one holding any wanted page is returned. An empty
        // wanted set gives null.
        for (pages.TextRegion region : regions) {
            for (Integer page : wanted) {
                if (region.pages.contains(page)) {
                    return region;
                }
            }
        }
        return null;
    }

    public String getId() {
        return issueId;
    }

    public List<Page> getPages() {
        // A read-only view, not a copy: pages added later show through it.
        return Collections.unmodifiableList(pages);
    }

    /**
     * The page with the given number, or null when the issue has no such page.
     */
    public Page getPage(int number) {
        // A linear scan. When two pages share a number, the first in file order is returned.
        for (Page page : pages) {
            if (page.number == number) {
                return page;
            }
        }
        return null;
    }

    /**
     * The article of the given region, or null.
     */
    public Article getArticle(String regionId) {
        // A null region id gives null without a lookup.
        return regionId == null ? null : articles.get(regionId);
    }
}
