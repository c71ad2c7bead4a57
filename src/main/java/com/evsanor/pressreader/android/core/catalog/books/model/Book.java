package com.evsanor.pressreader.android.core.catalog.books.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

/**
 * A book of the books catalog as the books service describes it. id is the catalog's numeric id
 * (the licensing service keys licences by it), productId the id of the book as a product, cid the
 * key under which My Library keeps it. content is the full book and freeContent its free sample,
 * either null when the book has none.
 */
public class Book implements Serializable {
    public Integer id;
    public String productId;
    public String cid;
    public String title;
    public String subtitle;
    public List<String> authors = new ArrayList<>();
    public String publisher;
    public String description;
    public String language;
    public String coverUrl;
    public String releaseDate;
    public BookContent content;
    public BookContent freeContent;

    public Book() {
    }

    public List<String> getAuthors() {
        return authors;
    }

    /**
     * The authors as one line, "" when there are none.
     */
    public String getAuthorsText() {
        StringBuilder builder = new StringBuilder();
        for (String author : authors) {
            // The separator goes only between names, so a single author gives just that name.
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(author);
        }
        return builder.toString();
    }

    public boolean hasFreeContent() {
        // A sample whose id is null or empty counts as no sample.
        return freeContent != null && freeContent.id != null && !freeContent.id.isEmpty();
    }

    /**
     * The book described by the object. Contents are read from "Content"/"FreeContent" objects or
     * from a "Contents" array whose entries say whether they are the free sample.
     */
    public static Book fromJson(JsonObject object) {
        Book book = new Book();
        book.id = JsonUtils.optInteger(object, null, "Id", "id", "BookId", "bookId");
        book.productId = JsonUtils.optString(object, null, "ProductId", "productId");
        // Example: id 42 with no ProductId gives productId "42", and with no Cid the next step
        // makes cid "book-42".
        if (book.productId == null && book.id != null) {
            book.productId = String.valueOf(book.id);
        }
        book.cid = JsonUtils.optString(object, null, "Cid", "cid");
        if (book.cid == null && book.productId != null) {
            book.cid = "book-" + book.productId;
        }
        // title defaults to "", unlike the other strings, which stay null when absent.
        book.title = JsonUtils.optString(object, "", "Title", "title");
        book.subtitle = JsonUtils.optString(object, null, "Subtitle", "subtitle");
        book.authors = JsonUtils.optStrings(object, "Authors", "authors", "Contributors", "contributors");
        book.publisher = JsonUtils.optString(object, null, "Publisher", "publisher");
        book.description = JsonUtils.optString(object, null, "Description", "description");
        book.language = JsonUtils.optString(object, null, "Language", "language");
        book.coverUrl = JsonUtils.optString(object, null, "CoverUrl", "coverUrl", "Cover", "cover", "ImageUrl", "imageUrl");
        book.releaseDate = JsonUtils.optString(object, null, "ReleaseDate", "releaseDate");
        book.content = BookContent.fromJson(JsonUtils.optObject(object, "Content", "content"));
        book.freeContent = BookContent.fromJson(JsonUtils.optObject(object, "FreeContent", "freeContent"));
        JsonArray contents = JsonUtils.optArray(object, "Contents", "contents");
        // The array only fills a slot still null after the Content and FreeContent objects are
        // read. The first entry of each kind wins, and entries that are not objects are skipped.
        if (contents != null) {
            for (JsonElement element : contents) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject entry = element.getAsJsonObject();
                BookContent content = BookContent.fromJson(entry);
                // An entry without any of these flags counts as the full content.
                if (JsonUtils.optBoolean(entry, false, "IsFree", "isFree", "IsSample", "isSample")) {
                    if (book.freeContent == null) {
                        book.freeContent = content;
                    }
                } else if (book.content == null) {
                    book.content = content;
                }
            }
        }
        return book;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Book)) {
            return false;
        }
        Book other = (Book) o;
        // Matched by productId when it is set. Otherwise both books must lack productId and share
        // a non-null id, so two books with neither id are equal only when they are the same
        // object.
        return productId != null ? productId.equals(other.productId) : other.productId == null && id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Follows the same precedence as equals, productId before id, so equal books hash alike.
        return productId != null ? productId.hashCode() : (id != null ? id.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Book(" + productId + ", " + title + ")";
    }
}
