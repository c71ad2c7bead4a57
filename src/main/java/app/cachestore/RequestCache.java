/*
 * Caches responses in memory under a string key computed by StringUtils.computeCRC32 from a
 * request's type, body and service. cacheKey derives that key from a request, and CacheEntry pairs
 * a response with its expires value, with equality over both fields.
 */
package app.cachestore;

import android.util.LruCache;

import androidx.annotation.NonNull;

import api.Request;
import api.Response;

import helpers.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class RequestCache {
    /**
     * The default LruCache sizeOf counts each entry as 1, so this holds at most 10 entries and
     * adding an eleventh evicts the least recently used one.
     */
    public final LruCache<String, CacheEntry> cache = new LruCache<>(10);

    /**
     * A null service adds the literal text "null" through string concatenation instead of
     * throwing.
     */
    public final String cacheKey(@NonNull Request req) {
        //noinspection ConstantConditions
        return StringUtils.computeCRC32(req.requestType + req.requestBody + (req.service == null ? null : req.service.toString()));
    }

    public static final class CacheEntry {
        @NonNull
        public final Response response;
        public final long expires;

        public CacheEntry(@NonNull Response response, long expires) {
            this.response = response;
            this.expires = expires;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CacheEntry)) {
                return false;
            }
            CacheEntry other = (CacheEntry) o;
            if (!Intrinsics.areEqual(response, other.response)) {
                return false;
            }
            return expires == other.expires;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit expires into an int the way Long.hashCode does, then combines it
            // with the response hash using the usual 31 multiplier.
            return response.hashCode() * 31 + (int) (expires ^ (expires >>> 32));
        }

        @Override
        public String toString() {
            return "CacheEntry(response=" + response + ", expires=" + expires + ')';
        }
    }
}
