/*
 * Reports the result of an external sign-in back to the page script. Success passes the URL as a
 * quoted JavaScript string. Error calls processExternalAuth with no argument and also shows an
 * alert using the received string as its message. The alert is skipped when the activity is
 * finishing.
 */
package app.pelridor;

import android.app.Activity;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorBridge;

import app.auth.ExternalAuthHelper;
import app.core.DialogNotificationHelper;
import app.di.AppServices;

import org.json.JSONObject;

public class ExternalAuthCallback implements ExternalAuthHelper.Callback {

	public final PelriDorBridge pelriDor;

	public ExternalAuthCallback(PelriDorBridge pelriDor) {
		this.pelriDor = pelriDor;
	}

	@Override
	public void onError(String url) {
		pelriDor.controller.executeScript("TextViewAPI.processExternalAuth()");

		// Showing a dialog on a finishing activity would fail, so the alert is skipped then.
		if (!pelriDor.controller.activity.isFinishing()) {
			DialogNotificationHelper notificationHelper = AppServices.getInstance().getLocalStore();
			Activity activity = pelriDor.controller.activity;
			notificationHelper.createSimpleAlertDialog(activity,
					activity.getString(R.string.error_dialog_title),
					url).show();
		}
	}

	@Override
	public void onSuccess(String url, boolean fpt) {
		// JSONObject.quote escapes quotes and backslashes so the URL cannot break the script
		// string.
		pelriDor.controller.executeScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(url) + ")");
	}
}
