/*
 * Builds a change-password dialog from the "preferred_service" and "user_info" arguments, binding
 * the view's inputs, presenter and focus listeners. When the view reports a profile update, the
 * controller hides the keyboard and finishes with RESULT_OK and a profile-updated extra.
 * onPointSelected reports the dialog size and depends on onCreateView having stored
 * changePasswordView.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payment2.BaseFragment2;
import app.payment2.PointCallback;
import clicks.NavigationClickListener;
import dateutil.DateUtils;
import listeners.ConfirmClickListener;
import listeners.ConfirmPasswordFocusListener;
import listeners.EmailFocusListener;
import listeners.NewPasswordFocusListener;
import presenter.ChangePasswordPresenter;
import app.util.ServiceAccess;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.text.SimpleDateFormat;

public final class ChangePasswordController extends BaseFragment2 implements PointCallback {
	public ChangePasswordController(@Nullable Bundle args) {
		super(args);
	}

	/**
	 * Assigned at the end of onCreateView; onPointSelected dereferences it, so sizing must not be
	 * requested before the view exists.
	 */
	public ChangePasswordView changePasswordView;

	@Override
	public void onPointSelected(int controllerId, @NonNull Point outSize) {
		// Height comes from the view's content; width is the dialog_width dimension, or 0 when
		// resources are unavailable.
		outSize.y = changePasswordView.getContentHeight();

		Resources res = getResources();
		outSize.x = res == null ? 0 : res.getDimensionPixelOffset(R.dimen.dialog_width);
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
		ChangePasswordView view = new ChangePasswordView(getActivity());

		Service preferredService = getArgs().getParcelable("preferred_service");
		UserInfo userInfo = getArgs().getParcelable("user_info");
		((LayoutInflater) view.getContext().getSystemService("layout_inflater")).inflate(R.layout.change_password, view);
		// Falls back to the current service when no preferred one was passed; the title below
		// calls getName on it, so it must not stay null.
		if (preferredService == null) {
			preferredService = ServiceAccess.getService();
		}
		view.presenter = new ChangePasswordPresenter(view, preferredService, userInfo);
		view.toolbar = view.findViewById(R.id.toolbar);

		ImageView close = view.toolbar.findViewById(R.id.dialog_close);
		if (close != null) {
			close.setImageResource(R.drawable.ic_close);
			close.setOnClickListener(new NavigationClickListener(view));
		}

		view.form = view.findViewById(R.id.form);
		view.newEmailInput = view.findViewById(R.id.new_email);
		view.currentPasswordInput = view.findViewById(R.id.current_password);
		view.newPasswordInput = view.findViewById(R.id.new_password);
		view.confirmPasswordInput = view.findViewById(R.id.confirm_password);
		view.confirmButton = view.findViewById(R.id.confirm_button);

		// Without user info neither field adjustment is made.
		if (userInfo != null) {
			SimpleDateFormat dateFormat = DateUtils.DATE_FORMAT;
			// Accounts with no stored password have no current password to enter, so that field is
			// hidden.
			if (TextUtils.isEmpty(userInfo.password)) {
				view.currentPasswordInput.setVisibility(View.GONE);
			}

			// A missing email makes the form ask for one; needsEmail also decides below whether
			// that field gets a focus listener.
			if (TextUtils.isEmpty(userInfo.email)) {
				view.needsEmail = true;
				view.newEmailInput.setVisibility(View.VISIBLE);
			}
		}

		if (view.needsEmail) {
			view.newEmailInput.getEditText().setOnFocusChangeListener(new EmailFocusListener(view));
		}

		view.newPasswordInput.getEditText().setOnFocusChangeListener(new NewPasswordFocusListener(view));
		view.confirmPasswordInput.getEditText().setOnFocusChangeListener(new ConfirmPasswordFocusListener(view));

		TextView title = view.findViewById(R.id.dialog_title);
		title.setText(preferredService.getName());
		view.confirmButton.setOnClickListener(new ConfirmClickListener(view));
		// Both callbacks hide the keyboard first; close finishes without a result, while a profile
		// update finishes with RESULT_OK and EXTRA_PROFILE_UPDATED set to true.
		view.setListener(new ChangePasswordView.Listener() {
			@Override
			public void close() {
				ChangePasswordController.this.hideKeyboard();
				ChangePasswordController.this.finish();
			}

			@Override
			public void onProfileUpdated() {
				ChangePasswordController.this.hideKeyboard();
				Intent intent = new Intent();
				intent.putExtra("EXTRA_PROFILE_UPDATED", true);
				ChangePasswordController.this.finish(Activity.RESULT_OK, intent);
			}
		});
		changePasswordView = view;
		return view;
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
