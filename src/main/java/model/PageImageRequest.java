/*
 * Builds the url of one page image of an issue. Params holds which page is wanted and at what
 * size. UrlBuilder adds the path segment "pages" to the base url, then appends each non-null value
 * as a query parameter in a fixed order, with the access token first. A null value is left out
 * rather than sent empty.
 */
package model;

import android.net.Uri;

/**
 * The request of the image of one page of an issue.
 */
public final class PageImageRequest {
    /**
     * Private constructor: the class has no instances and only holds the nested classes.
     */
    private PageImageRequest() {
    }

    /** Which page, at which size; null values are left out of the request. */
    public static final class Params {
        public final String cid;
        public final Integer page;
        public final String regionId;
        public final String issueDate;
        public final Integer layoutVersion;
        public final String encoding;
        public final Integer width;
        public final Integer height;
        public final String crop;

        public Params(String cid, Integer page, String regionId, String issueDate, Integer layoutVersion,
                      String encoding, Integer width, Integer height, String crop) {
            this.cid = cid;
            this.page = page;
            this.regionId = regionId;
            this.issueDate = issueDate;
            this.layoutVersion = layoutVersion;
            this.encoding = encoding;
            this.width = width;
            this.height = height;
            this.crop = crop;
        }
    }

    /** Builds page image urls under the image server's base url. */
    public static final class UrlBuilder {
        public final String baseUrl;

        public UrlBuilder(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String build(String token, Params params) {
            // appendPath adds "pages" as a new segment after any path the base url already has; a
            // base path ending in v1 becomes v1/pages.
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon().appendPath("pages");
            // A null token is skipped like any other null value, so the url then carries no
            // accessToken parameter.
            append(builder, "accessToken", token);
            append(builder, "cid", params.cid);
            // Integers are written with toString, so page 3 becomes page=3.
            append(builder, "page", params.page);
            append(builder, "regionId", params.regionId);
            append(builder, "issueDate", params.issueDate);
            append(builder, "layoutVersion", params.layoutVersion);
            append(builder, "encoding", params.encoding);
            append(builder, "width", params.width);
            append(builder, "height", params.height);
            append(builder, "crop", params.crop);
            return builder.build().toString();
        }

        private static void append(Uri.Builder builder, String name, Object value) {
            // Only null is skipped: an empty string is still appended as a parameter with an empty
            // value, and Uri.Builder encodes each name and value.
            if (value != null) {
                builder.appendQueryParameter(name, value.toString());
            }
        }
    }
}
