package app.payment2;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose back press calls the listener instead of the default dismiss.
 */
public final class BackPressDialog extends Dialog {

	public BackPressDialog(Context context, int theme) {
		super(context, theme);
	}

	public OnBackPressedListener listener;

	@Override
	public void onBackPressed() {
		// With no listener, back does nothing.
		if (listener != null) {
			listener.onBackAction();
		}
	}

	/** interface for callback to be invoked */
	public interface OnBackPressedListener {
		/** called when the back pressed on the dialog */
		void onBackAction();
	}
}
