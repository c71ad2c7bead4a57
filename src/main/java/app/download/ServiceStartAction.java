/*
 * A storage-state listener that dispatches to one of two targets chosen by its constructor: kind 0
 * holds a DownloadService and kind 1 a DocumentReaderActivity. Neither branch reads the new or
 * previous storage value. For the service it reports the current network connectivity. For the
 * reader it re-checks whether the open item is fully downloaded, then either queues a UI task or
 * dismisses the loading dialog and shows the initial page.
 */
package app.download;

import android.app.Dialog;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.core.NetworkUtils;
import app.core.StorageUtils;
import kotlin.jvm.internal.Intrinsics;
import ui.ActivityTask;

public final class ServiceStartAction implements StorageUtils.StorageListener {
    public final int kind;
    public final Object target;

    public ServiceStartAction(DownloadService downloadService) {
        this.kind = 0;
        this.target = downloadService;
    }

    public ServiceStartAction(DocumentReaderActivity documentReaderActivity) {
        this.kind = 1;
        this.target = documentReaderActivity;
    }

    @Override
    public final void onStorageStateChanged(boolean value, boolean previousValue) {
        // Any kind other than 0 is handled as the reader, so target must then be a
        // DocumentReaderActivity or the cast throws.
        switch (this.kind) {
            case 0:
                DownloadService downloadService = (DownloadService) this.target;
                downloadService.onConnectivityChanged(NetworkUtils.isNetworkConnected());
                return;
            default:
                DocumentReaderActivity documentReaderActivity = (DocumentReaderActivity) this.target;
                // refreshing blocks re-entry while a refresh is in progress, and an activity that
                // is finishing is skipped.
                if (!documentReaderActivity.refreshing && !documentReaderActivity.isFinishing()) {
                    documentReaderActivity.refreshing = true;
                    MyLibraryItem myLibraryItem = documentReaderActivity.mItem;
                    if (myLibraryItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mItem");
                        // Unreachable because throwUninitializedPropertyAccessException throws; it marks the branch as
                        // ending here.
                        throw null;
                    } else if (!myLibraryItem.isFullyDownloaded()) {
                        documentReaderActivity.runOnUiThread(new ActivityTask(documentReaderActivity, 3));
                    } else {
                        // The page is set only when a loading dialog was showing and a render view
                        // exists; otherwise nothing visible changes.
                        Dialog dialog = documentReaderActivity.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            BaseRenderView baseRenderView = documentReaderActivity.renderView;
                            if (baseRenderView != null) {
                                MyLibraryItem myLibraryItem2 = documentReaderActivity.mItem;
                                if (myLibraryItem2 != null) {
                                    // initialPage is looked up in the item's pageList to choose
                                    // the page that is shown.
                                    baseRenderView.setCurrentPage(myLibraryItem2.pageList.getPage(documentReaderActivity.initialPage));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mItem");
                                    throw null;
                                }
                            }
                        }
                    }
                    // Cleared after either branch, so the next storage change can refresh again.
                    documentReaderActivity.refreshing = false;
                    return;
                }
                return;
        }
    }
}
