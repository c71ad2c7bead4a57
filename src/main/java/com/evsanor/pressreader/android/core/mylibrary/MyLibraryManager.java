package com.evsanor.pressreader.android.core.mylibrary;

import android.sax.Element;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import org.xml.sax.Attributes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.handlers.Logger;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import model.IssueKey;

/**
 * The ordering side of the user's library: finds the item of an ordered issue and brings the
 * library of a service up to date with the issues its account holds on the server (the
 * get-library request), after an order was granted. Each issue of the answer carries its id, title,
 * page count, publish time, the time until which its download may be read offline
 * (offline-expiry) and the end of the account's access to it (expire-time, when it ends).
 */
public class MyLibraryManager {
    private static final String TAG = "MyLibraryManager";

    public final MyLibrary library;

    public MyLibraryManager(MyLibrary library) {
        this.library = library;
    }

    public MyLibraryItem findItem(String cid, Date date) {
        return library.findItem(cid, date);
    }

    /**
     * Reads the issues that the service's account holds (get-library) and adds those missing from
     * the library; blocks, so it runs off the main thread. A failed request leaves the library as
     * it was. force asks the service to skip its cached answer.
     */
    public void update(Service service, boolean force) {
        try {
            update(service, force, null, null);
        } catch (Exception e) {
            Logger.log(TAG, "Unable to update the library of " + (service != null ? service.name : null) + ": " + e.getMessage());
        }
    }

    /**
     * The same for one issue (cid and date; both null for the whole library): the server adds it
     * to the account's library when the account may read it. Items already in the library take
     * the answer's access times. Returns the items of the answer; a failed request throws.
     */
    public List<MyLibraryItem> update(Service service, boolean force, String cid, Date date) throws Exception {
        final List<MyLibraryItem> found = new ArrayList<>();
        if (service == null) {
            return found;
        }
        final String serviceName = service.name;
        ServiceRequest request = new ServiceRequest("get-library", false, false);
        StringBuilder content = new StringBuilder(force ? "<force>1</force>" : "");
        if (cid != null) {
            content.append("<CID>").append(TextUtils.htmlEncode(cid)).append("</CID>");
        }
        if (date != null) {
            content.append("<issueDate>").append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date)).append("</issueDate>");
        }
        request.postData = content.toString();
        Element issue = request.root.getChild("issues").getChild("issue");
        issue.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                String id = attributes.getValue("id");
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                MyLibraryItem item = new MyLibraryItem();
                item.issueId = id;
                item.issueKey = new IssueKey(id, attributes.getValue("title"));
                item.title = attributes.getValue("title");
                item.displayName = item.title;
                item.serviceName = serviceName;
                item.pageCount = parseInt(attributes.getValue("pages"));
                Date published = parseTime(attributes.getValue("publish-time"));
                item.publishTime = published != null ? published.getTime() : 0L;
                item.releaseDate = parseTime(attributes.getValue("offline-expiry"));
                Date expires = parseTime(attributes.getValue("expire-time"));
                item.expireTime = expires != null ? expires.getTime() : 0L;
                item.sequence = parseInt(attributes.getValue("sequence"));
                item.accessLevel = parseInt(attributes.getValue("access-level"));
                item.smartEnabled = "1".equals(attributes.getValue("smart-layout"));
                item.radioType = attributes.getValue("radio-type") != null ? parseInt(attributes.getValue("radio-type")) : -1;
                item.owned = true;
                found.add(item);
            }
        });
        request.execute(service, null, 30000, 30000);
        for (MyLibraryItem item : found) {
            MyLibraryItem known = library.findIssue(item.issueId);
            if (known == null) {
                library.addItem(item);
            } else {
                known.releaseDate = item.releaseDate;
                known.expireTime = item.expireTime;
                library.update(known);
            }
        }
        return found;
    }

    /**
     * Reads the item's access times from the server again (see update); blocks. Gives the item.
     */
    public MyLibraryItem refresh(MyLibraryItem item, Service service) throws Exception {
        update(service, true, item.getCid(), item.getIssueDate());
        return item;
    }

    /**
     * Brings the service's library up to date in the background.
     */
    public void updateService(final Service service, final boolean force) {
        if (service == null) {
            return;
        }
        new CompletableFromAction(new Action() {
            @Override
            public void run() {
                update(service, force);
            }
        }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An ISO time of the answer (yyyy-MM-dd'T'HH:mm:ss'Z', UTC); null when missing or malformed. */
    static Date parseTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
