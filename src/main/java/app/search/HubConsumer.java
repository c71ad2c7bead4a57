/*
 * Routes RxJava callbacks for a PublicationDetailsViewModel to one of several branches, chosen by
 * an integer id fixed at construction, so one class serves as several different consumers and as a
 * location-permission callback. Branch 0 checks a download status and starts a download when the
 * found service is enabled and the status is ready with auto-download on. The result of that
 * download comes back to a fresh instance with id 4. The other branches push loading, success or
 * error resources into the model's LiveData fields, update its download and order state, or reload
 * service info. Every branch casts its argument to the type that branch expects.
 */
package app.search;

import android.util.Pair;

import com.evsanor.pressreader.android.core.Service;

import app.core.OrderHelper;
import app.core.Resource;
import app.core.UserState;
import app.di.AppServices;
import app.theme.ViewStateUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import downloads.DownloadResult;
import downloads.DownloadStatus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import permissions.LocationPermissionHelper;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class HubConsumer implements LocationPermissionHelper.Callback, Consumer {
    /**
     * Selects the branch in accept; ids 0 to 7 each have their own branch, and any other value
     * takes the UserState branch.
     */
    public final int id;
    public final PublicationDetailsViewModel viewModel;

    public HubConsumer(PublicationDetailsViewModel publicationDetailsViewModel, int i) {
        this.id = i;
        this.viewModel = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.id;
        if (i == 0) {
            PublicationDetailsViewModel model = this.viewModel;
            // The pair's first element must be a DownloadStatus; the second element is never read.
            Pair pair = (Pair) obj;
            Service service = AppServices.getInstance().getServiceRegistry().findService(null);
            if (service != null && service.enabled && ((DownloadStatus) pair.first).isReady() && ((DownloadStatus) pair.first).autoDownload) {
                CompositeDisposable compositeDisposable = model.disposables;
                Single request = AppServices.getInstance().getDownloadManager().requestDownload(service, ((DownloadStatus) pair.first).key).observeOn(AndroidSchedulers.mainThread());
                // Success goes to a new consumer on the same model with id 4, while errors go to
                // RxJava's default error consumer.
                HubConsumer resultConsumer = new HubConsumer(model, 4);
                Consumer errorConsumer = Functions.ERROR_CONSUMER;
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(resultConsumer, errorConsumer);
                request.subscribe(observer);
                // Adding the observer to the model's composite means disposing that composite also
                // cancels a pending download request.
                compositeDisposable.add(observer);
            }
        } else if (i == 1) {
            PublicationDetailsViewModel model = this.viewModel;
            OrderHelper.ServiceMessage serviceMessage = (OrderHelper.ServiceMessage) obj;
            model.loadServiceInfo();
        } else if (i == 2) {
            PublicationDetailsViewModel model = this.viewModel;
            Resource resource = (Resource) obj;
            if (ViewStateUtils.isLoading(resource)) {
                if (model.isFetching.get()) {
                    model.errorState.postValue(Boolean.TRUE);
                }
            }
        } else if (i == 3) {
            PublicationDetailsViewModel model = this.viewModel;
            Resource resource = (Resource) obj;
            model.resultLiveData.setValue(resource);
        } else if (i == 4) {
            PublicationDetailsViewModel model = this.viewModel;
            DownloadResult downloadResult = (DownloadResult) obj;
            DownloadStatus status = AppServices.getInstance().getDownloadManager().currentStatus;
            // This reads the download manager's current status rather than the status checked in
            // branch 0, so it is true only for a non-null result while that status is still ready
            // with auto-download on.
            model.downloadAvailable = downloadResult != null && status.isReady() && status.autoDownload;
            model.errorState.postValue(Boolean.TRUE);
        } else if (i == 5) {
            PublicationDetailsViewModel model = this.viewModel;
            Disposable disposable = (Disposable) obj;
            // The Disposable itself is ignored; receiving it only triggers posting a Loading
            // resource with null data.
            model.messageLiveData.postValue(new Resource.Loading<>(null, false, 3));
        } else if (i == 6) {
            PublicationDetailsViewModel model = this.viewModel;
            String str = (String) obj;
            androidx.lifecycle.MutableLiveData<Resource<String>> liveData = model.messageLiveData;
            // Under LiveData's rules setValue must be called on the main thread, unlike the
            // postValue calls in other branches.
            liveData.setValue(new Resource.Success<>(str, false, 2));
        } else if (i != 7) {
            PublicationDetailsViewModel model = this.viewModel;
            UserState userState = (UserState) obj;
            OrderHelper.OrderState orderState = model.loadState;
            // The user state is stored only when an order state exists, but errorState is posted
            // either way.
            if (orderState != null) {
                orderState.issueInfo = userState;
            }
            model.errorState.postValue(Boolean.TRUE);
        } else {
            PublicationDetailsViewModel model = this.viewModel;
            Throwable th = (Throwable) obj;
            androidx.lifecycle.MutableLiveData<Resource<String>> liveData = model.messageLiveData;
            liveData.setValue(ViewStateUtils.connectionErrorFromManager(th, model.resourcesManager));
        }
    }
}
