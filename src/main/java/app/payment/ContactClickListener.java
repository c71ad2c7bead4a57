/*
 * Click handler for the customer service contact views. Kind 0 opens an e-mail composer addressed
 * to the view's text, and any other kind opens the dialer with the view's text as the number.
 * CustomerServiceFragment creates one for the e-mail view and one for the phone view.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public final class ContactClickListener implements View.OnClickListener {

    public final int kind;
    public final TextView textView;
    public final CustomerServiceFragment fragment;

    public ContactClickListener(TextView textView, CustomerServiceFragment customerServiceFragment, int kind) {
        this.kind = kind;
        this.textView = textView;
        this.fragment = customerServiceFragment;
    }

    /**
     * The address or number is read from the view at click time, so it is whatever text the
     * fragment set. No intent is started when the fragment has no activity. Any exception from
     * startActivity, such as ActivityNotFoundException when no app handles SENDTO or DIAL, is
     * caught, and the click then does nothing.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TextView textView = this.textView;
                CustomerServiceFragment customerServiceFragment = this.fragment;
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", textView.getText().toString(), null));
                try {
                    Activity activity = customerServiceFragment.getActivity();
                    if (activity != null) {
                        activity.startActivity(intent);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                TextView textView2 = this.textView;
                CustomerServiceFragment customerServiceFragment2 = this.fragment;
                Intent intent2 = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", textView2.getText().toString(), null));
                try {
                    Activity hostActivity = customerServiceFragment2.getActivity();
                    if (hostActivity != null) {
                        hostActivity.startActivity(intent2);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
