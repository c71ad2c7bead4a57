/*
 * Takes bundle resources for a BundlesViewModel and passes them on only while the view model's
 * current service matches the service captured at construction. Kind 0 takes a resource whose data
 * is a pair of user state and bundle list, and publishes it on the visible-bundles subject. Once
 * loading is over and a subscription is required, that list is cut down to bundles whose product
 * id matches one of the user's products. Any other kind forwards the resource unchanged to the
 * resource subject.
 */
package app.bundles3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.core.Resource;
import app.core.UserState;
import app.theme.ViewStateUtils;

public final class ResourceLoadHandler implements io.reactivex.functions.Consumer {
    public final BundlesViewModel owner;
    public final Service service;
    public final int kind;

    public ResourceLoadHandler(BundlesViewModel viewModel, Service service, int i) {
        this.kind = i;
        this.owner = viewModel;
        this.service = service;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BundlesViewModel viewModel = this.owner;
                Service service = this.service;
                Resource resource = (Resource) obj;
                // The default data is the empty list. It is published while loading, when no
                // subscription is required, and when the user state or the bundle list is missing.
                Object list = kotlin.collections.EmptyList.INSTANCE;
                // Missing data, or a null pair, leaves both the user state and the bundles null.
                kotlin.Pair pair = (kotlin.Pair) resource.getData();
                UserState userState = pair == null ? null : (UserState) pair.getFirst();
                kotlin.Pair pair2 = (kotlin.Pair) resource.getData();
                List bundles = pair2 == null ? null : (List) pair2.getSecond();
                // Filtering happens only once loading has finished and only when a subscription is required;
                // while loading, the default list is published with the resource status.
                if (!ViewStateUtils.isLoading(resource)) {
                    if (userState != null && userState.isSubscriptionRequired() && bundles != null) {
                        List<Object> arrayList = new ArrayList<>();
                        for (Object element : bundles) {
                            Bundle bundle = (Bundle) element;
                            List products = userState.products;
                            boolean matches = false;
                            // A bundle is kept when any of the user's products has its product id
                            if (!(products instanceof Collection) || !products.isEmpty()) {
                                // An empty product list matches nothing, so every bundle is
                                // dropped.
                                Iterator iterator = products.iterator();
                                while (iterator.hasNext()) {
                                    // Ids are compared with areEqual, so two null ids count as a
                                    // match.
                                    if (kotlin.jvm.internal.Intrinsics.areEqual(((Product) iterator.next()).productId, bundle.productId)) {
                                        matches = true;
                                        break;
                                    }
                                }
                            }
                            if (matches) {
                                arrayList.add(element);
                            }
                        }
                        // Example: products with ids A and B and bundles with ids A, C and B give
                        // the A and B bundles, in input order.
                        list = arrayList;
                    }
                }
                if (kotlin.jvm.internal.Intrinsics.areEqual(viewModel.currentService, service)) {
                    // The resource keeps its status and takes the computed list as its data.
                    viewModel.visibleBundlesSubject.onNext(resource.withData(list));
                    return;
                }
                return;
            default:
                BundlesViewModel viewModel2 = this.owner;
                Service service2 = this.service;
                Resource resource2 = (Resource) obj;
                // Results for a service the view model has left are dropped.
                if (kotlin.jvm.internal.Intrinsics.areEqual(viewModel2.currentService, service2)) {
                    viewModel2.resourceSubject.onNext(resource2);
                    return;
                }
                return;
        }
    }
}
