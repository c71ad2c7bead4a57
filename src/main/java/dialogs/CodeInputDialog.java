/*
 * A Conductor controller that shows its own AlertDialog with one single-line text field over an
 * empty placeholder view. The dialog is built when the controller attaches, and only if none is
 * already showing. OK passes the trimmed, non-empty text to an ActionCallback together with this
 * controller and the dialog. Dismissing the dialog pops the controller from its router. Detaching
 * closes the dialog quietly, without popping, so the next attach builds a fresh one.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Controller;

import app.handlers.ActionCallback;

/**
 * Asks for a gift or voucher code and redeems it with the service named in the arguments; the
 * dialog stays open with the reason when the service refuses the code.
 */
public class CodeInputDialog extends Controller {
    public final Args args;
    public AlertDialog dialog;

    public CodeInputDialog(Bundle bundle) {
        super(bundle);
        // A null bundle gives a null service name rather than failing.
        this.args = new Args(bundle != null ? bundle.getString("serviceName") : null);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // The view is an empty placeholder, because the dialog appears in its own window.
        return new FrameLayout(container.getContext());
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        Activity activity = getActivity();
        // The dialog check stops a second dialog from opening when onAttach runs again while one
        // is already showing.
        if (activity == null || dialog != null) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        // The buttons get null listeners here, and the OK button's click is replaced once the
        // dialog shows, because AlertDialog's own button handling dismisses the dialog on every
        // click.
        dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton only returns the button after the dialog has been shown, which is why
                // the listener is installed in onShow.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code = input.getText().toString().trim();
                        // Empty or whitespace-only input sends nothing and leaves the dialog open
                        // with the field focused.
                        if (TextUtils.isEmpty(code)) {
                            input.requestFocus();
                            return;
                        }
                        // This handler never dismisses the dialog itself; whether it closes is
                        // left to ActionCallback, which receives it.
                        new ActionCallback(CodeInputDialog.this, dialog).accept(code);
                    }
                });
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The field is cleared before popping, because popping detaches the controller,
                // and onDetach would otherwise dismiss the dialog a second time.
                dialog = null;
                getRouter().popController(CodeInputDialog.this);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDetach(View view) {
        super.onDetach(view);
        if (dialog != null) {
            // The dismiss listener is removed first, so that closing the dialog on detach does not
            // pop the controller from the router.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    /** The arguments: the service to redeem the code with (the current one when null). */
    public static final class Args {
        public final String serviceName;

        public Args(String serviceName) {
            this.serviceName = serviceName;
        }
    }
}
