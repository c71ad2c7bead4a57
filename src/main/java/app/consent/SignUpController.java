/*
 * onCreateView builds the form and wires its button to signUp. signUp checks both fields on the
 * main thread, runs the service lookup and SignUpTask on an io thread, and returns to the main
 * thread to close the screen or show an error. The pending request is held in a
 * CompositeDisposable that onDestroyView clears, so a late answer does not reach views that are
 * gone.
 */
package app.consent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.di.AppServices;
import app.login.SignUpTask;
import app.payment2.BaseFragment2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The sign-up screen that PageController.openSignUp opens: an e-mail address and a password
 * create an account on the service (SignUpTask), which is then signed in, and the screen closes
 * with RESULT_OK for the request code it was opened with (the sign-in screen's signUpRequestCode).
 * An empty or invalid field is refused on the form; the service's refusal shows on the e-mail field.
 */
public class SignUpController extends BaseFragment2 {
    /**
     * Both layouts are set in onCreateView, and signUp relies on them being non-null, so it cannot
     * run before the view exists.
     */
    public TextInputLayout emailLayout;
    public TextInputLayout passwordLayout;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SignUpController(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.sign_up, container, false);
        emailLayout = view.findViewById(R.id.sign_up_email);
        passwordLayout = view.findViewById(R.id.sign_up_password);
        view.findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        return view;
    }

    /** Checks the fields, then signs up; nothing is sent while a field is refused. */
    public void signUp() {
        // The e-mail is trimmed, but the password is taken as typed, so spaces count as password
        // characters.
        final String email = emailLayout.getEditText().getText().toString().trim();
        final String password = passwordLayout.getEditText().getText().toString();
        // The first failing check wins. An empty e-mail shows the empty-name error, "abc" shows
        // the invalid-address error, and a valid address clears any old error.
        emailLayout.setError(TextUtils.isEmpty(email) ? getResources().getString(R.string.error_empty_username)
                : !Patterns.EMAIL_ADDRESS.matcher(email).matches() ? getResources().getString(R.string.error_invalid_email) : null);
        passwordLayout.setError(password.isEmpty() ? getResources().getString(R.string.error_empty_password) : null);
        // Both errors are set before this check, so both fields show their problems at once.
        if (emailLayout.getError() != null || passwordLayout.getError() != null) {
            return;
        }
        showProgressDialog(null);
        // Read on the main thread into a final local that the background callable uses.
        final String clientName = AppServices.getInstance().accountSettings.getClientName();
        disposables.add(Single.fromCallable(new Callable<Service>() {
                    @Override
                    public Service call() throws Exception {
                        // The service lookup may block or store a new default service, so it runs
                        // inside the callable on the io thread, together with the sign-up.
                        return new SignUpTask(ServiceCallable.INSTANCE.call(), email, password, clientName).call();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Service>() {
                    @Override
                    public void accept(Service service) {
                        hideProgressDialog();
                        finish(Activity.RESULT_OK, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        hideProgressDialog();
                        // A ResponseException with a message shows the service's own words, and an
                        // IOException shows the network error. Anything else, including a
                        // ResponseException with an empty message, shows the authorization error.
                        emailLayout.setError(error instanceof ResponseException && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
                                : getResources().getString(error instanceof IOException ? R.string.error_network_error : R.string.error_user_authorization));
                    }
                }));
    }

    @Override
    protected void onDestroyView(View view) {
        // Disposes the pending sign-up so that neither callback touches the destroyed layouts.
        // clear keeps the container usable if the view is created again.
        disposables.clear();
        super.onDestroyView(view);
    }
}
