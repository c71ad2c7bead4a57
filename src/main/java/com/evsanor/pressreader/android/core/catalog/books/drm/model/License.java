package com.evsanor.pressreader.android.core.catalog.books.drm.model;

import com.evsanor.pressreader.android.core.catalog.books.model.BookAccessStatus;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import json.JsonUtils;

/**
 * A licence to a book. The licensing service answers with the user's effective licences (which book
 * or product, in what status, until when); the content service answers a device's licence request
 * with the content's key and the urls its file downloads from. A licence opens the book only while
 * its status grants access and it has not expired.
 */
public class License implements Serializable {
    public String id;
    public Integer bookId;
    public String productId;
    public String contentId;
    public BookAccessStatus status = BookAccessStatus.None;
    public Date expirationDate;
    public String key;
    public String deviceKey;
    public final List<String> urls = new ArrayList<>();

    public License() {
    }

    /**
     * A licence that grants nothing, standing for "no licence".
     */
    public static License none() {
        return new License();
    }

    public boolean isExpired() {
        // Expired at or after the expiration instant. A licence with no expiration date never
        // expires.
        return expirationDate != null && expirationDate.getTime() <= System.currentTimeMillis();
    }

    public boolean isActive() {
        // Needs all three: a non-null status, a status that grants access, and no expiry.
        return status != null && status.grantsAccess() && !isExpired();
    }

    public static License fromJson(JsonObject object) {
        License license = new License();
        // A null object yields an empty licence with status None, the same as none().
        if (object == null) {
            return license;
        }
        license.id = JsonUtils.optString(object, null, "Id", "id", "LicenseId", "licenseId");
        license.bookId = JsonUtils.optInteger(object, null, "BookId", "bookId");
        license.productId = JsonUtils.optString(object, null, "ProductId", "productId");
        license.contentId = JsonUtils.optString(object, null, "ContentId", "contentId");
        license.status = BookAccessStatus.from(JsonUtils.optString(object, null, "Status", "status", "AccessStatus", "accessStatus"));
        license.expirationDate = parseDate(JsonUtils.optString(object, null, "ExpirationDate", "expirationDate", "ExpiresAt", "expiresAt"));
        license.key = JsonUtils.optString(object, null, "Key", "key", "ContentKey", "contentKey");
        license.deviceKey = JsonUtils.optString(object, null, "DeviceKey", "deviceKey");
        license.urls.addAll(JsonUtils.optStrings(object, "Urls", "urls", "DownloadUrls", "downloadUrls"));
        // The single url is added after the list only when not already in it, so it never appears
        // twice.
        String url = JsonUtils.optString(object, null, "Url", "url", "DownloadUrl", "downloadUrl");
        if (url != null && !license.urls.contains(url)) {
            license.urls.add(url);
        }
        return license;
    }

    /**
     * Reads an ISO-8601 date ("2030-01-31T00:00:00Z", with or without time); null when unreadable.
     */
    static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Each pattern is tried in turn, and the first that parses wins. parse reads only a prefix
        // of the text, so the fuller patterns must come first. If "yyyy-MM-dd" came first it would
        // read every timestamp as midnight.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            // A new format on each call, since SimpleDateFormat keeps state and is not
            // thread-safe. Text without an offset is read as UTC. Example: "2030-01-31" is
            // midnight UTC on that day.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "License(" + (bookId != null ? bookId : productId) + ", " + status + ")";
    }
}
