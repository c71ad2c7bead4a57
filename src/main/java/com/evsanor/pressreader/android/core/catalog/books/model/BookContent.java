package com.evsanor.pressreader.android.core.catalog.books.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

import json.JsonUtils;

/**
 * One content file of a book (the full book or its free sample): the id under which the content
 * service hands out its licence, its format and size.
 */
public class BookContent implements Serializable {
    public String id;
    public String format;
    public long size;

    public BookContent() {
    }

    public BookContent(String id, String format, long size) {
        this.id = id;
        this.format = format;
        this.size = size;
    }

    /**
     * The content described by the object, or null for a missing object.
     */
    public static BookContent fromJson(JsonObject object) {
        if (object == null) {
            return null;
        }
        BookContent content = new BookContent();
        // Several spellings of each key are accepted; a missing id or format stays null.
        content.id = JsonUtils.optString(object, null, "Id", "id", "ContentId", "contentId");
        content.format = JsonUtils.optString(object, null, "Format", "format");
        Integer size = JsonUtils.optInteger(object, null, "Size", "size");
        // A missing size becomes 0. The value is read as an Integer and widened to long.
        content.size = size == null ? 0 : size;
        return content;
    }
}
