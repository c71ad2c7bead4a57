/*
 * Builds the account pane shown while nobody is signed in, entirely in code with no layout file: a
 * vertical, centred column holding one sign-in button that hands the user to the page controller's
 * login screen.
 */
package auth;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evsanor.calgarysun.market2.R;

import app.payment2.BaseFragment2;

/**
 * The account pane of the More screen while nobody is signed in: a sign-in button that opens the
 * sign-in screen.
 */
public class AccountSignInController extends BaseFragment2 {

    public AccountSignInController() {
        super();
    }

    public AccountSignInController(Bundle args) {
        super(args);
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_my_account);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // Every view is built from the container's context, so this method needs a non-null
        // container.
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        Button signIn = new Button(context);
        signIn.setText(R.string.sing_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks the page controller for the login screen through this pane's
                // dialog router.
                getPageController().showLogin(getDialogRouter(), false, false, null);
            }
        });
        // Wrap-content sizing keeps the button only as large as its text, so the root's centre
        // gravity can place it mid-pane.
        root.addView(signIn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
