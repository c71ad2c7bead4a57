/*
 * Shows a personal-info editing view built from the "user_info" argument and a "preferred_service"
 * id, backed by a repository from the accounts DI component. Success hides the keyboard and
 * finishes with RESULT_OK and a profile-updated extra, while refresh requests go to ViewRefresher.
 * onPointSelected sizes the dialog from the stored view, so it needs onCreateView to have run.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di.AppServices;
import app.payment2.BaseFragment2;
import app.payment2.PointCallback;
import di.AccountsComponent;
import di.AccountsComponentImpl;
import payment.SubscriptionRepository;
import app.core.ViewRefresher;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView;
import com.evsanor.pressreader.android.view.model.UserInfo;

public final class EditPersonalInfoController extends BaseFragment2 implements PointCallback {
	public EditPersonalInfoController(@Nullable Bundle args) {
		super(args);
	}

	public EditPersonalInfoView editPersonalInfoView;
	public SubscriptionRepository userProfileRepository;

	@Override
	public void onPointSelected(int controllerId, @NonNull Point outSize) {
		// Uses laid-out heights, so before layout both are 0 and the reported height is 0; the
		// dialog height is toolbar plus content.
		int contentHeight = editPersonalInfoView.findViewById(R.id.content_view).getHeight();
		outSize.y = editPersonalInfoView.getToolbar().getHeight() + contentHeight;

		Resources res = getResources();
		outSize.x = res == null ? 0 : res.getDimensionPixelOffset(R.dimen.dialog_width);
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
		int componentId = AccountsComponent.ID;
		AccountsComponent component = AccountsComponent.Companion.component;
		// The repository comes from the accounts component's provider each time the view is
		// created; the component must already be set up.
		this.userProfileRepository = ((AccountsComponentImpl) component).userProfileRepositoryProvider.get();
		EditPersonalInfoView editPersonalInfoView = new EditPersonalInfoView(getActivity(), (UserInfo) getArgs().getParcelable("user_info"));
		editPersonalInfoView.setId(R.id.root_view);
		editPersonalInfoView.setListener(new BaseUserInfoView.Listener() {
			@Override
			public void close() {
				EditPersonalInfoController.this.hideKeyboard();
				EditPersonalInfoController.this.finish();
			}

			@Override
			public void onRefreshRequested() {
				ViewRefresher.refresh(EditPersonalInfoController.this);
			}

			@Override
			public void onProfileUpdated() {
				EditPersonalInfoController.this.hideKeyboard();
				Intent intent = new Intent();
				intent.putExtra("EXTRA_PROFILE_UPDATED", true);
				EditPersonalInfoController.this.finish(Activity.RESULT_OK, intent);
			}
		});
		// The service is passed as an id here, with -1 when the argument is absent.
		editPersonalInfoView.setService(getArgs().getLong("preferred_service", -1L));
		editPersonalInfoView.setRepository(userProfileRepository);
		AppServices.getInstance().getNetworkManager().setEnabled(false);
		this.editPersonalInfoView = editPersonalInfoView;
		return editPersonalInfoView;
	}



	/**
	 * Does nothing when there is no view, activity or input method manager; otherwise hides the
	 * keyboard for this view's window.
	 */
	public final void hideKeyboard() {
		View view = getView();
		if (view != null) {
			Activity activity = getActivity();
			Object systemService = activity == null ? null : activity.getSystemService("input_method");
			InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
}
