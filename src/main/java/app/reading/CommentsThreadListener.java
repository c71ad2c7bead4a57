/*
 * Forwards events from a comments thread view to the article actions popup that owns it. Article
 * selection, links and reading events go to the popup's listener. A sign-in request opens the
 * login screen in the popup's themed context. Dismiss closes the popup.
 */
package app.reading;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import articles.Article;
import app.reading.ReadingEventData;

import app.di.AppServices;

public class CommentsThreadListener implements CommentsThreadView.Listener
{
	public final ArticleActionsPopup host;

	public CommentsThreadListener(ArticleActionsPopup host)
	{
		super();
		this.host = host;
	}

	@Override
	public void dismiss()
	{
		host.dismiss();
	}

	@Override
	public void onArticleSelected(Article article)
	{

		host.listener.openArticle(article.getArticleId(), article.issueKey);

	}

	@Override
	public void onSignInRequested()
	{
		AppServices.getInstance().getNavigator().showLogin(host.themedContext);
	}

	@Override
	public void onLinkClicked(String s)
	{
		// The popup closes before the link opens, as it does for reading events, while article
		// selection leaves the popup open.
		host.dismiss();

		// The URL is normalized before it reaches the listener.
		host.listener.openLink(app.util.UrlUtils.normalizeUrl(s));
	}

	@Override
	public void onReadingEvent(ReadingEventData data)
	{
		host.dismiss();
		host.listener.onReadingEvent(data);
	}
}
