/*
 * Catalog issue tile that decides what a click does: open an already downloaded issue, offer to
 * set up automatic download first, or report that the device is offline. The prompt hands off to
 * DownloadChoiceListener or AutoDownloadPromptListener, which end by calling openIssue, either at
 * once or after downloadThenShow's subscription succeeds. openIssue then routes to the reader, a
 * document viewer or an issue page. Prompt throttling lives in the settings preferences under
 * three autodownload_prompt keys, one of which AutoDownloadPromptListener also writes.
 */
package autodownload;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.Document;

import java.util.concurrent.TimeUnit;

import app.di.AppServices;

import app.util.ServiceAccess;

import app.ui.BaseActivity;
import app.dialogs.DialogListeners;
import base.PreferenceUtils;

import kotlin.jvm.functions.Function0;

import content.AppConfig;
import app.core.IssueInfo;
import app.core.NetworkUtils;

import downloads.AutoDownloads;

import app.navigation.ConductorActivity;
import navigation.PageController;

import app.library.view.NewspaperOpener;
import app.library.view.RequestTask;

import kotlin.Unit;

import app.config2.AppSettings;
import settings.BuildConfiguration;

import storage.LongPreferences;

import subscriptions.SubscriptionBag;

import android.view.ContextThemeWrapper;

public class IssueItem extends ThumbnailModel {
    public static final int DEFAULT_TYPE;
    /**
     * Only together with the click's openDirectly flag does openIssue go straight to the reader
     * instead of the other routes.
     */
    public final boolean hasDocument;
    /**
     * Enables the auto-download prompt in onItemClick; when false a connected click opens the
     * issue at once.
     */
    public final boolean autoDownload;
    /**
     * Makes openIssue pass the issue's service name to showIssue; otherwise null is passed.
     */
    public final boolean showServiceName;

    static {
        DEFAULT_TYPE = 0;
    }

    public IssueItem(AppConfig appConfig, SubscriptionBag subscriptionBag, String key, int thumbnailWidth, int thumbnailHeight, boolean hasDocument, boolean autoDownload, boolean showServiceName, NewspaperFilter.Criteria criteria) {
        super(appConfig, subscriptionBag, key, thumbnailWidth, thumbnailHeight, criteria);
        this.hasDocument = hasDocument;
        this.autoDownload = autoDownload;
        this.showServiceName = showServiceName;
    }

    /**
     * A completed library copy opens at once, an offline click only shows an error dialog, and a
     * connected click either prompts or opens the issue. The prompt needs autoDownload set, a
     * Service, no existing subscription for the issue's cid, and the throttle below to allow it.
     */
    @Override
    public void onItemClick(Context context, View view, boolean openDirectly) {
        boolean downloaded;
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        MyLibraryItem libraryItem = AppServices.getInstance().getMyLibrary().findItem(this.issue.getCid(), this.issue.getIssueDate());
        // An entry still downloading counts as not downloaded, so it goes through the network and
        // prompt checks.
        if (libraryItem == null || !libraryItem.isCompleted()) {
            downloaded = false;
        } else {
            downloaded = true;
        }
        if (downloaded) {
            openIssue(context, openDirectly);
        } else if (NetworkUtils.isNetworkConnected()) {
            Service service = ServiceAccess.getService();
            if (this.autoDownload && service != null) {
                String cid = this.issue.getCid();
                if (!(AutoDownloads.findSubscription(cid, service) != null)) {
                    AppSettings settings = AppServices.getInstance().getNetworkManager();
                    boolean dontShow = settings.prefs.getBoolean("autodownload_prompt_dont_show", false);
                    boolean shouldPrompt = false;
                    if (!dontShow) {
                        // The shown counter is reset once the configured number of days has passed
                        BuildConfiguration.OemBuildParams oemBuildParams = settings.config.oemBuildParams;
                        int promptCount = oemBuildParams.autodownloadPromptCount;
                        int daysDelay = oemBuildParams.autodownloadPromptDaysDelay;
                        long currentTimeMillis = System.currentTimeMillis();
                        // Example with promptCount 3 and daysDelay 7: clicks on days 0, 1 and 2
                        // raise shown_times to 3 and each moves shown_date forward; a click on day
                        // 5 is refused, and on day 9, seven days after the last showing, the
                        // counter drops to 0 and the prompt shows again. With no stored date the
                        // default 0 makes this reset run on the first click.
                        if (currentTimeMillis >= settings.prefs.getLong("autodownload_prompt_shown_date", 0) + (((long) daysDelay) * TimeUnit.DAYS.toMillis(1))) {
                            PreferenceUtils.putInt(settings.prefs, "autodownload_prompt_shown_times", 0);
                        }
                        int shownTimes = settings.prefs.getInt("autodownload_prompt_shown_times", 0);
                        // A promptCount of 0 or less means the prompt is never shown.
                        if (shownTimes < promptCount) {
                            int newShownTimes = shownTimes + 1;
                            PreferenceUtils.putInt(settings.prefs, "autodownload_prompt_shown_times", newShownTimes);
                            LongPreferences.putLong(settings.prefs, "autodownload_prompt_shown_date", currentTimeMillis);
                            shouldPrompt = true;
                        }
                    }
                    if (shouldPrompt) {
                        boolean hasSupplements = this.issue.hasSupplements();
                        AppSettings settings2 = AppServices.getInstance().getNetworkManager();
                        int promptCount2 = settings2.config.oemBuildParams.autodownloadPromptCount;
                        // Read after the increment above, so it is true on the showing that
                        // reaches the limit, which is when "don't show again" replaces "maybe
                        // later"; in the example above that is the third showing.
                        boolean reachedLimit = settings2.prefs.getInt("autodownload_prompt_shown_times", 0) >= promptCount2;
                        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                        builder.setTitle(R.string.auto_download_new_issues_question);
                        builder.setMessage(R.string.new_issues_will_be_automatically_downloaded);
                        // With supplements, the negative button subscribes with them (kind 0) and
                        // the positive one without (kind 1); without supplements only kind 2 is
                        // offered, also without.
                        if (hasSupplements) {
                            builder.setNegativeButton(R.string.main_title_and_supplements, new DownloadChoiceListener(this, themedContext, service, context, openDirectly, 0));
                            builder.setPositiveButton(R.string.main_title_only, new DownloadChoiceListener(this, themedContext, service, context, openDirectly, 1));
                        } else {
                            builder.setPositiveButton(R.string.auto_download, new DownloadChoiceListener(this, themedContext, service, context, openDirectly, 2));
                        }
                        if (reachedLimit) {
                            builder.setNeutralButton(R.string.dont_show_this_again, new AutoDownloadPromptListener(this, context, openDirectly, 0));
                        } else {
                            builder.setNeutralButton(R.string.maybe_later, new AutoDownloadPromptListener(this, context, openDirectly, 1));
                        }
                        builder.show();
                        // Returns so the issue is not opened yet; it opens from the dialog's
                        // buttons, either directly or once the subscription succeeds.
                        return;
                    }
                }
            }
            // Reached when prompting is off, no Service exists, the cid is already subscribed, or
            // the throttle refused.
            openIssue(context, openDirectly);
        } else {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(themedContext);
            builder2.setTitle(R.string.error_no_internet_connection);
            builder2.setMessage(R.string.offline_item_click_promt);
            builder2.setPositiveButton(R.string.btn_ok, DialogListeners.dismiss);
            builder2.show();
        }
    }

    /**
     * DownloadErrorCallback runs completion when the subscription succeeds or offers a retry when
     * it fails.
     */
    public final void downloadThenShow(Context context, Service service, boolean includeSupplements, Function0<Unit> completion) {
        AutoDownloads.subscribe(this.issue.getCid(), false, true, includeSupplements, service, new DownloadErrorCallback(completion, context, this, service, includeSupplements));
    }

    /**
     * With hasDocument and openDirectly, a download-and-open request goes to NewspaperOpener when
     * an activity is found; a Document category issue opens its Document, built from cid, title
     * and reading direction when absent; any other issue is shown through the account on the
     * router. A missing activity or router leaves the click without effect. The issue must be a
     * CatalogItem, and for documents the context a BaseActivity, or the casts throw.
     */
    public void openIssue(Context context, boolean openDirectly) {
        Object obj;
        String str = null;
        if (this.hasDocument && openDirectly) {
            ConductorActivity activity = PageController.Lookup.findActivity(context);
            if (activity != null) {
                BaseActivity baseActivity = (BaseActivity) activity;
                IssueInfo issueInfo = this.issue;
                NewspaperInfo newspaperInfo = new NewspaperInfo();
                newspaperInfo.cid = issueInfo.getCid();
                newspaperInfo.issueDate = issueInfo.getIssueDate();
                RequestTask.NewspaperOpenRequest newspaperOpenRequest = new RequestTask.NewspaperOpenRequest(newspaperInfo);
                newspaperOpenRequest.download = true;
                newspaperOpenRequest.openReader = true;
                NewspaperOpener.open(baseActivity, newspaperOpenRequest, null);
                return;
            }
            return;
        }
        IssueInfo issueInfo = this.issue;
        if (((CatalogItem) issueInfo).category == CatalogItem.AnalyticsCategory.Document) {
            Document document = ((CatalogItem) issueInfo).document;
            if (document != null) {
                obj = document;
            } else {
                String cid = issueInfo.getCid();
                String title = this.issue.getTitle();
                String direction = ((CatalogItem) this.issue).rightToLeft ? "RTL" : "LTR";
                Document document2 = new Document(cid, title, null, direction, null, null, null);
                obj = document2;
            }
            NewspaperOpener.openDocument((BaseActivity) context, (Document) obj);
            return;
        }
        com.bluelinelabs.conductor.Router router = PageController.Lookup.findRouter(context);
        if (router != null) {
            if (this.showServiceName) {
                str = this.issue.getServiceName();
            }
            AppServices.getInstance().getAccount().showIssue(router, this.issue.getCid(), str, this.issue.getIssueDate());
        }
    }
}
