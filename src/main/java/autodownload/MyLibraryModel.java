package autodownload;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.core.AppConfig;
import app.di.AppServices;
import app.library.view.NewspaperOpener;
import app.ui.BaseActivity;
import bus.EventBus;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import viewmodel.MyLibraryViewModel;

/**
 * A downloaded item of My Library as its cell shows it: the cover, title and date, the download
 * progress, the Free/New ribbon and the listen button. A tap opens the issue, or, in selection
 * mode, selects it; a long press selects it.
 */
public class MyLibraryModel extends ThumbnailModel {
    public static final int COVER_WIDTH_DP = 120;
    public static final int COVER_HEIGHT_DP = 160;

    public final MyLibraryItem libraryItem;
    public final MyLibraryViewModel viewModel;
    /**
     * The item's title, when the cell binds the model.
     */
    public final Observable<String> titleStream;
    /**
     * Emits, on the main thread, the next time the cell should redraw its state: the item changed,
     * or the selection did; the cell subscribes again as it binds anew.
     */
    public final Observable<Object> stateStream;

    public MyLibraryModel(MyLibraryItem item, MyLibraryViewModel viewModel) {
        // dp runs before any field is set; it takes the density from AppServices, else 1.
        super(item, dp(COVER_WIDTH_DP), dp(COVER_HEIGHT_DP));
        this.libraryItem = item;
        this.viewModel = viewModel;
        this.listenState = item;
        this.downloadModel = new DownloadModel(item);
        Observable<Object> itemChanges = EventBus.instance.listen(MyLibraryEvents.UpdateEvent.class)
                .filter(new Predicate<MyLibraryEvents.UpdateEvent>() {
                    @Override
                    public boolean test(MyLibraryEvents.UpdateEvent event) {
                        // An event with a null item means every item changed, so every cell
                        // redraws.
                        return event.item == null || event.item == libraryItem;
                    }
                }).map(new Function<MyLibraryEvents.UpdateEvent, Object>() {
                    @Override
                    public Object apply(MyLibraryEvents.UpdateEvent event) {
                        return libraryItem;
                    }
                });
        this.titleStream = Observable.fromCallable(new java.util.concurrent.Callable<String>() {
            @Override
            public String call() {
                String title = libraryItem.getTitle();
                // fromCallable may not give null in RxJava, so a missing title becomes an empty
                // string.
                return title != null ? title : "";
            }
        });
        Observable<Object> selectionChanges = viewModel != null
                ? viewModel.selection.skip(1).map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object selection) {
                        return selection;
                    }
                })
                : Observable.empty();
        // the cell binds itself again on the next change, and so listens for the one after
        this.stateStream = Observable.merge(itemChanges, selectionChanges).take(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static int dp(int value) {
        AppServices services = AppServices.getInstance();
        Context context = services != null ? services.getContext() : null;
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        // For example 120 dp at density 2.0 gives 240 px.
        return Math.round(value * density);
    }

    public AppConfig getAppConfig() {
        return libraryItem;
    }

    public boolean isSelected() {
        return viewModel != null && viewModel.isSelected(libraryItem);
    }

    @Override
    public String title() {
        return libraryItem.getTitle();
    }

    @Override
    public RibbonType ribbonType() {
        // New wins over Free when the item is both.
        if (libraryItem.isNew) {
            return RibbonType.New;
        }
        return libraryItem.isFree() ? RibbonType.Free : RibbonType.None;
    }

    /**
     * The cover: the item's own cover url, else the url of its first page.
     */
    @Override
    public Object cover() {
        if (!TextUtils.isEmpty(libraryItem.coverUrl)) {
            return libraryItem.coverUrl;
        }
        // A failing page lookup leaves the cell without a cover instead of breaking it.
        try {
            return libraryItem.fetchPageUrl(1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onItemClick(Context context, View view, boolean openDirectly) {
        // In selection mode a tap only toggles the selection; nothing opens.
        if (viewModel != null && viewModel.isSelectionMode()) {
            viewModel.toggleSelection(libraryItem);
            return;
        }
        // Opening needs a BaseActivity; with any other context the tap does nothing.
        if (context instanceof BaseActivity) {
            NewspaperInfo info = NewspaperInfo.create(libraryItem.getCid(), libraryItem.getIssueDate());
            info.serviceName = libraryItem.getServiceName();
            NewspaperOpener.open((BaseActivity) context, info, false, true);
        }
    }
}
