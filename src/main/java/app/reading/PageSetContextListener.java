/*
 * A listener for the create-page-set context view that keeps a reference to the article actions
 * popup passed at construction.
 */
package app.reading;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public class PageSetContextListener implements CreatePageSetContextView.Listener
{
	public final ArticleActionsPopup host;

	public PageSetContextListener(ArticleActionsPopup host)
	{
		super();
		this.host = host;
	}
}
