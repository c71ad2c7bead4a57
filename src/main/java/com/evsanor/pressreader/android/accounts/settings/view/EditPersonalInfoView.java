/*
 * The constructor builds the page: an inflated dialog toolbar whose close button calls the
 * listener, then a scrolling column of four fields prefilled from the user info and a save button
 * that calls submit. submit checks the e-mail, picks the service and sends the trimmed fields on
 * an IO thread, and its answer or error comes back on the main thread. The pending request lives
 * in a CompositeDisposable that is cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.di.AppServices;
import app.login.ServiceRows;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import payment.SubscriptionRepository;
import tasks.ServiceTask;

/**
 * Edits the account's personal info: first and last name, nickname and e-mail. Save sends them
 * (PUT v1/accounts/current); the service's answer becomes the service's profile and the host is
 * told the profile was updated. An e-mail that is not one is marked and nothing is sent.
 */
public class EditPersonalInfoView extends BaseUserInfoView {
    /**
     * Never null: a null argument is replaced by an empty UserInfo, so the fields can be prefilled
     * from it without checks.
     */
    private final UserInfo userInfo;
    private final View toolbar;
    private final TextInputLayout firstName;
    private final TextInputLayout lastName;
    private final TextInputLayout nickname;
    private final TextInputLayout email;
    private final Button save;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Values of 0 or less, including this default, make submit use ServiceAccess.getService()
     * instead of a store lookup.
     */
    private long serviceId = -1;
    private SubscriptionRepository repository;

    public EditPersonalInfoView(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo == null ? new UserInfo() : userInfo;
        setBackgroundColor(0xFFFFFFFF);

        // Inflated without attaching and then added first, so the toolbar sits above the scroll
        // area.
        toolbar = LayoutInflater.from(context).inflate(R.layout.dialog_toolbar, this, false);
        addView(toolbar);
        TextView title = toolbar.findViewById(R.id.dialog_title);
        if (title != null) {
            title.setText(R.string.settings_profile_edit);
        }
        ImageView close = toolbar.findViewById(R.id.dialog_close);
        if (close != null) {
            close.setImageResource(R.drawable.ic_close);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.close();
                    }
                }
            });
        }

        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.content_view);
        content.setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        scroll.addView(content);
        // Height 0 with weight 1 lets the scroll view fill whatever height the toolbar leaves.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        firstName = field(content, R.string.first_name, this.userInfo.firstName, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        lastName = field(content, R.string.last_name, this.userInfo.lastName, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        nickname = field(content, R.string.nickname, this.userInfo.nickname, InputType.TYPE_CLASS_TEXT);
        email = field(content, R.string.email_address, this.userInfo.email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        save = new Button(context);
        save.setText(R.string.btn_save);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content.addView(save);
    }

    private static TextInputLayout field(LinearLayout parent, int hint, String value, int variation) {
        Context context = parent.getContext();
        TextInputLayout layout = new TextInputLayout(context);
        layout.setHint(context.getString(hint));
        EditText editText = new com.google.android.material.textfield.TextInputEditText(layout.getContext());
        // The variation is ORed into the text class; for the nickname the variation is
        // TYPE_CLASS_TEXT itself, so its type stays plain text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        editText.setMaxLines(1);
        editText.setText(value);
        layout.addView(editText);
        parent.addView(layout);
        return layout;
    }

    public View getToolbar() {
        return toolbar;
    }

    public void setService(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setRepository(SubscriptionRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns the field's text without surrounding spaces, so '  Ann ' is sent as 'Ann'; a layout
     * without an edit text gives an empty string.
     */
    static String text(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        return editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public void submit() {
        String mail = text(email);
        // An empty e-mail passes; a non-empty one must match Patterns.EMAIL_ADDRESS, so 'ann@'
        // sets the error, focuses the field and sends nothing.
        if (!TextUtils.isEmpty(mail) && !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            email.setError(getContext().getString(R.string.error_invalid_email));
            email.requestFocus();
            return;
        }
        // Clears an error left by an earlier invalid entry or failed request before sending.
        email.setError(null);
        final Service service = serviceId > 0
                ? AppServices.getInstance().getSubscriptionStore().findService(serviceId)
                : app.util.ServiceAccess.getService();
        // Without a service nothing is sent and no error is shown; save stays enabled.
        if (service == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("firstName", text(firstName));
        body.addProperty("lastName", text(lastName));
        body.addProperty("nickname", text(nickname));
        body.addProperty("email", mail);
        ApiRequest request = new ApiRequest(service, "v1/accounts/current");
        request.requiresAuth = true;
        request.setBody(body);
        // Disabled while the request is pending so a second tap cannot send it again; both
        // callbacks enable it again.
        save.setEnabled(false);
        // The PUT runs on an IO thread and its result is observed on the main thread, since both
        // callbacks change views.
        disposables.add(request.put()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement answer) {
                        save.setEnabled(true);
                        // The answer is parsed into a new UserInfo that replaces the service's
                        // one, and the service is passed to ServiceRows.save before the host is
                        // told.
                        UserInfo updated = ServiceTask.parseUserInfo(answer);
                        service.userInfo = updated;
                        ServiceRows.save(service);
                        if (listener != null) {
                            listener.onProfileUpdated();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        save.setEnabled(true);
                        // Errors are shown under the e-mail field; a null or empty message falls
                        // back to the generic network error text.
                        String message = error.getMessage();
                        email.setError(TextUtils.isEmpty(message) ? getContext().getString(R.string.error_network_error) : message);
                    }
                }));
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes the pending request so its callbacks stop, and unlike dispose it leaves
        // the container usable if the view is attached again.
        disposables.clear();
        super.onDetachedFromWindow();
    }
}
