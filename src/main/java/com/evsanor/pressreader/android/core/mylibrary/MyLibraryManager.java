package com.evsanor.pressreader.android.core.mylibrary;

import android.sax.Element;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.handlers.Logger;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import model.IssueKey;

/**
 * The ordering side of the user's library: finds the item of an ordered issue and brings the
 * library of a service up to date with the issues its account holds on the server (the
 * get-library request), after an order was granted.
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
        if (service == null) {
            return;
        }
        final List<MyLibraryItem> found = new ArrayList<>();
        final String serviceName = service.name;
        ServiceRequest request = new ServiceRequest("get-library", false, false);
        request.postData = force ? "<force>1</force>" : "";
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
                String pages = attributes.getValue("pages");
                if (!TextUtils.isEmpty(pages)) {
                    try {
                        item.pageCount = Integer.parseInt(pages.trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                item.owned = true;
                found.add(item);
            }
        });
        try {
            request.execute(service, null, 30000, 30000);
        } catch (Exception e) {
            Logger.log(TAG, "Unable to update the library of " + serviceName + ": " + e.getMessage());
            return;
        }
        for (MyLibraryItem item : found) {
            if (library.findIssue(item.issueId) == null) {
                library.addItem(item);
            }
        }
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
}
