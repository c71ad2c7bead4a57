/*
 * The switch and the screen's flag are updated before the request is sent. Both flags are then
 * sent together, so the service always receives the full pair and not only the one that changed.
 * If the request fails, the error handler restores the flag and the switch to their values before
 * the tap. Success needs no work, because the screen already shows the new state.
 */
package account;

import android.view.View;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;

import app.api.ConsentApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * A tap on an e-mail consent switch of the account screen: kind 0 the news digest, 1 offers and
 * promotions. The switch flips at once and both consents are sent; if the service refuses, the
 * switch and the screen's flag go back.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final SettingsCheckBoxView row;
    public final int kind;

    public ToggleClickListener(AccountDetailsController controller, SettingsCheckBoxView row, int kind) {
        this.controller = controller;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final AccountDetailsController c = controller;
        // The new value is the opposite of what the box shows; for example, an unchecked box
        // becomes true.
        final boolean checked = !row.getCheckBox().isChecked();
        row.getCheckBox().setChecked(checked);
        if (kind == 0) {
            c.newsDigestEnabled = checked;
        } else {
            c.offersEnabled = checked;
        }
        c.disposables.add(ConsentApi.updateEmailConsent(c.service, c.offersEnabled, c.newsDigestEnabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    // The switch already shows the saved value, so success does nothing.
                    @Override
                    public void run() {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // The flag is reset only for the kind that was tapped; the other consent
                        // keeps its value.
                        if (kind == 0) {
                            c.newsDigestEnabled = !checked;
                        } else {
                            c.offersEnabled = !checked;
                        }
                        // Here !checked is the state the switch had before the tap.
                        row.getCheckBox().setChecked(!checked);
                        // The error toast is shown only while the screen still has an activity.
                        if (c.getActivity() != null) {
                            Toast.makeText(c.getActivity(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
}
