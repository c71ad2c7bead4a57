/*
 * One click handler serves two buttons, chosen by action: 0 closes the fragment, and any other
 * value retries loading. A retry first turns an Error state in dateInfoLiveData into Idle, so the
 * screen leaves its error display. It then asks the view model to load the collections again, and
 * throws if the view model was never set.
 */
package app.collections;

import android.view.View;

import app.payment2.BaseFragment2;

import app.core.Resource;

import mivolio.CatalogViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionsClickHandler implements View.OnClickListener {
    public final int action;public final CollectionsFragment fragment;public CollectionsClickHandler(CollectionsFragment fragment, int action){this.action=action;this.fragment=fragment;}

    @Override
    public final void onClick(View view) {
        switch(this.action){case 0:Intrinsics.checkNotNullParameter((BaseFragment2)fragment,"this$0");((BaseFragment2)this.fragment).finish();break;
            default:Intrinsics.checkNotNullParameter(fragment,"this$0");CatalogViewModel viewModel = this.fragment.viewModel;if(viewModel != null){if(viewModel.dateInfoLiveData.getValue() instanceof Resource.Error){viewModel.dateInfoLiveData.setValue(new Resource.Idle<>());}viewModel.loadCollections();break;}Intrinsics.throwUninitializedPropertyAccessException("viewModel");throw null;}
    }
}
