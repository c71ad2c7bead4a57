/*
 * Runnable that acts on a parameter map from the page, with type choosing the action. Type 0
 * switches the article root's listener between publications and the default view by the "subview"
 * key. Type 1 launches search with an optional filter, type 2 clears the trend filter, and any
 * other type applies the "filter" value.
 */
package app.pelridor;

import android.content.Intent;

import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;

import java.util.Map;

import app.di.AppServices;
import navigation.PageController;

public final class PelriDorParamsRunnable implements Runnable {
	public final int type;
	public final PelriDorController pelriDor;
	public final Map params;

	public PelriDorParamsRunnable(PelriDorController pelriDor, Map params, int type) {
		this.type = type;
		this.pelriDor = pelriDor;
		this.params = params;
	}

	@Override
	public final void run() {
		switch (this.type) {
			case 0:
			PelriDorController.WebViewRoot root = pelriDor.root;
			// Calling equals on the constant is null-safe, so a missing "subview" key selects the
			// default view.
			boolean isPublications = "publications".equals(params.get("subview"));
			// The cast requires the root to be an ArticleHtmlWebViewRoot, and a null listener
			// makes this case do nothing.
			ArticleHtmlWebViewRoot.Listener listener = ((ArticleHtmlWebViewRoot)root).listener;
			if (listener != null) {
				if (isPublications) {
					listener.showPublications();
				} else {
					listener.showDefaultView();
				}
			}
			break;
			case 1:
			Intent intent = new Intent();
			// Without a "filter" key the search starts from an intent with no extras.
			if (params.containsKey("filter")) {
				intent.putExtra("search_text", (String) params.get("filter"));
			}
			AppServices.getInstance().getAccount().launchSearch(pelriDor.getRouter(), intent);
			break;
			case 2:
			PageController navigator = AppServices.getInstance().getAccount();
			String trendFilter = (String) params.get("trendTextFilter");
			navigator.clearTrendFilter();
			// Type 2 clears the trend filter.
			break;
			default:
			// A missing "filter" key passes null through.
			AppServices.getInstance().getAccount().applySearchFilter(pelriDor.getRouter(), (String) params.get("filter"));
		}
	}
}
