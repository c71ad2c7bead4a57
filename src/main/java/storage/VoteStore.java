package storage;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.ConcurrentHashMap;

import votes.VoteRecord;

/**
 * The votes the user cast on articles in this run of the app, per service and article.
 */
public final class VoteStore {
    private static final ConcurrentHashMap<String, VoteRecord> votes = new ConcurrentHashMap<>();

    private VoteStore() {
    }

    /**
     * A null service maps to an empty name, e.g. article "a1" keys as "|a1". Services with the
     * same name share slots.
     */
    private static String key(Service service, String articleId) {
        return (service == null ? "" : service.name) + "|" + articleId;
    }

    /**
     * The stored vote on the record's article, or null.
     */
    public static Object find(VoteRecord record, Service service) {
        return votes.get(key(service, record.articleId));
    }

    public static void save(Service service, VoteRecord record) {
        votes.put(key(service, record.articleId), record);
    }

    /**
     * Replaces the stored vote; the new record keeps the value it replaced.
     */
    public static void update(Service service, VoteRecord record, int previousVote) {
        // A stored vote wins over previousVote. previousVote is used only when nothing is stored
        // for the article yet.
        VoteRecord stored = votes.get(key(service, record.articleId));
        record.previousVote = stored != null ? stored.vote : previousVote;
        votes.put(key(service, record.articleId), record);
    }
}
