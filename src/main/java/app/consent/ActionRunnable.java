/*
 * Runs one of four deferred completion actions, picked by kind, which each constructor fixes. The
 * actions announce a consent change, refresh a library repository, update a library item's groups
 * or items, or report a purchase result. Each action uses a captured owner, an argument and a
 * boolean. As an RxJava Action it runs when a Completable completes, as it does for the consent
 * update in EmailConsentDialog.
 */
package app.consent;

import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryRepository;

import app.billing.PurchaseHandler;
import app.di.AppServices;
import app.downloads.DownloadedIssues;
import bus.EventBus;
import app.events.ServiceChangedEvent;
import io.reactivex.functions.Action;
import app.issues.Issue;
import app.issues.IssueEntry;
import kotlin.jvm.functions.Function2;
import app.library.LibraryEntry;
import app.library.LibraryGroup;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Deferred action; kind selects which of the captured targets it works on.
public final class ActionRunnable implements Action {
    /**
     * Kind 0 is the consent dialog, 1 the repository refresh, 2 the library item and 3 the
     * purchase handler; run casts owner and argument back to the types that constructor took.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;
    /**
     * For kind 0 this is the new switch state, for kinds 1 and 3 it is passed on as is, and for
     * kind 2 it chooses between counting downloads and updating items.
     */
    public final boolean flag;

    public ActionRunnable(EmailConsentDialog dialog, String analyticsName, boolean checked) {
        this.kind = 0;
        this.owner = dialog;
        this.argument = analyticsName;
        this.flag = checked;
    }

    public ActionRunnable(MyLibraryRepository repository, Service service, boolean flag) {
        this.kind = 1;
        this.owner = repository;
        this.argument = service;
        this.flag = flag;
    }

    public ActionRunnable(MyLibraryItem myLibraryItem, boolean flag, List entries) {
        this.kind = 2;
        this.owner = myLibraryItem;
        this.flag = flag;
        this.argument = entries;
    }

    public ActionRunnable(PurchaseHandler purchaseHandler, Purchase purchase, boolean flag) {
        this.kind = 3;
        this.owner = purchaseHandler;
        this.argument = purchase;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean checked = this.flag;
        Object arg = this.argument;
        Object target = this.owner;
        switch (this.kind) {
            case 0: {
                EmailConsentDialog emailConsentDialog = (EmailConsentDialog) target;
                String analyticsName = (String) arg;
                Intrinsics.checkNotNullParameter(emailConsentDialog, "this$0");
                Intrinsics.checkNotNullParameter(analyticsName, "$analyticsName");
                EventBus eventBus = EventBus.instance;
                // A null service fails checkNotNull before anything is published or logged.
                Service service = emailConsentDialog.service;
                Intrinsics.checkNotNull(service);
                eventBus.bus.publish(new ServiceChangedEvent(service));
                // Logged after the event is published, under the switch's analytics name with its
                // new state.
                AppServices.getInstance().appSession.logConsentChanged(analyticsName, checked);
                return;
            }
            case 1: {
                ((MyLibraryRepository) target).refresh((Service) arg, checked);
                return;
            }
            case 2: {
                MyLibraryItem myLibraryItem = (MyLibraryItem) target;
                Objects.requireNonNull(myLibraryItem);
                // The count is taken only when the item's service is found and is not offline;
                // otherwise nothing changes.
                if (checked) {
                    Service service = AppServices.getInstance().getSubscriptionStore().findService(myLibraryItem.serviceId);
                    if (service != null && !service.offline) {
                        // Count downloaded issues per key and store the counts on the matching groups.
                        List<IssueEntry> issues = DownloadedIssues.getIssues(service, 4);
                        HashMap countsByKey = new HashMap<>();
                        for (IssueEntry entry : issues) {
                            // Every entry must be an Issue; any other IssueEntry throws
                            // ClassCastException.
                            Issue issue = (Issue) entry;
                            // For example, issue keys [a, a, b] give the counts {a=2, b=1}.
                            if (countsByKey.containsKey(issue.getKey())) {
                                countsByKey.put(issue.getKey(), ((Integer) countsByKey.get(issue.getKey())).intValue() + 1);
                            } else {
                                countsByKey.put(issue.getKey(), 1);
                            }
                        }
                        for (Map.Entry countEntry : (Set<Map.Entry>) countsByKey.entrySet()) {
                            LibraryGroup group = myLibraryItem.groups.findGroup((String) countEntry.getKey());
                            // Keys with no matching group are skipped, and groups with no
                            // downloaded issues keep their previous count.
                            if (group != null) {
                                group.itemCount = (Integer) countEntry.getValue();
                            }
                        }
                    }
                } else {
                    // When the flag is clear, the ids of the entries in argument are copied in
                    // list order into an int array for updateItems; an empty list passes an empty
                    // array.
                    List ids = new ArrayList<>();
                    for (LibraryEntry libraryEntry : (List<LibraryEntry>) arg) {
                        ids.add(Integer.valueOf(libraryEntry.id));
                    }
                    int[] idArray = new int[ids.size()];
                    for (int i = 0; i < ids.size(); i++) {
                        idArray[i] = ((Integer) ids.get(i)).intValue();
                    }
                    myLibraryItem.updateItems(idArray);
                }
                return;
            }
            default: {
                PurchaseHandler purchaseHandler = (PurchaseHandler) target;
                Purchase purchase = (Purchase) arg;
                Intrinsics.checkNotNullParameter(purchaseHandler, "this$0");
                Intrinsics.checkNotNullParameter(purchase, "$purchase");
                // The callback is read when the action runs, so if none is set at that moment the
                // result is dropped.
                Function2 callback = purchaseHandler.onPurchaseResult;
                if (callback != null) {
                    callback.invoke(purchase, Boolean.valueOf(checked));
                }
                return;
            }
        }
    }
}
