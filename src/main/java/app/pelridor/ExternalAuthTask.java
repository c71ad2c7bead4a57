/*
 * Runnable that opens an external sign-in dialog for a URL. On error, success or cancel it calls
 * TextViewAPI.processExternalAuth() with no argument so the page can continue. Closing alone sends
 * nothing.
 */
package app.pelridor;

import android.os.Bundle;

import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;

import app.auth.ExternalAuthDialog;

public class ExternalAuthTask implements Runnable {

	public final PelriDorController pelriDor;
	public final String url;

	public ExternalAuthTask(PelriDorController pelriDor, String url) {
		this.pelriDor = pelriDor;
		this.url = url;
	}

	@Override
	public void run() {
		new ExternalAuthDialog(pelriDor.activity, url, new ExternalAuthDialog.Listener() {
			@Override
			public void onError(String error) {
				pelriDor.executeScript("TextViewAPI.processExternalAuth()");
			}

			@Override
			public void onSuccess(Bundle bun) {
				// The returned bundle is not read; the page learns only that the flow ended.
				pelriDor.executeScript("TextViewAPI.processExternalAuth()");
			}

			@Override
			public void onCancel() {
				pelriDor.executeScript("TextViewAPI.processExternalAuth()");
			}

			@Override
			public void onClosed() {
			}
		}).show();
	}
}
