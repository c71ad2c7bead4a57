/*
 * Intercepts link loads in an article WebView. Mailto links go to a mail app. Links starting with
 * "http" (which covers https) ask the user before opening outside the app. Every other URL falls
 * back to default WebView handling.
 */
package app.pelridor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;

import app.ui.BaseActivity;

public class ArticleWebViewClient extends WebViewClient {

	public final PelriDorController pelriDor;

	public ArticleWebViewClient(PelriDorController pelriDor) {
		this.pelriDor = pelriDor;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:")) {
			Intent i = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(url));
			// The catch covers the case where no app can send mail; the failure is only logged.
			try {
				pelriDor.activity.startActivity(i);
			} catch (android.content.ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
			// Returning true tells the WebView the URL was handled, so the page itself does not
			// navigate.
			return true;
		} else if (url.startsWith("http")) {
			BaseActivity activity = pelriDor.activity;
			// With no activity, no dialog can be built, so http links fall through to the default
			// handling below.
			if(activity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
				builder.setTitle(R.string.app_name);
				// The URL is passed as the format argument of the message resource.
				String message = pelriDor.activity.getString(R.string.navigate_external_link, url);
				builder.setMessage(message);
				builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Any failure to start the viewer, including no matching app, is only
						// logged.
						try {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							pelriDor.activity.startActivity(i);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				builder.show();
				// The method returns at once; the link opens later, only if the user taps yes.
				return true;
			}
		}
		// Default handling lets the WebView load the URL itself.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
