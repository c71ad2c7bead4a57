/*
 * A dismiss listener that cleans up after a dialog closes. Each constructor sets the kind that
 * matches its target's type, so the cast in onDismiss matches the stored object. Dialogs clear
 * their subscriptions, article text clears its selection, and a checkout fragment finishes.
 */
package app.reading;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.view.ArticleText;

import java.util.Objects;

import checkout.BaseCheckoutFragment;
import checkout.CheckoutFragment;
import comments.CommentsPresenter;

import dialogs.ArticleMenuDialog;
import dialogs.ArticleViewDialog;

public final class DismissListener implements DialogInterface.OnDismissListener
{
	public final int kind;
	/**
	 * Typed as Object because it holds any of five target types; kind says which one.
	 */
	public final Object target;

	public DismissListener(ArticleGallery articleGallery)
	{
		this.kind = 0;
		target = articleGallery;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface)
	{
		switch (kind)
		{
			case 0:
				ArticleGallery articleGallery = (ArticleGallery) target;

				ColorDrawable drawable = ArticleDetailsView.EMPTY_DRAWABLE;
				Objects.requireNonNull(articleGallery);

				return;
			case 1:
				ArticleViewDialog viewDialog = (ArticleViewDialog) target;
				// Disposal runs outward-in: the dialog's subscriptions, then the comments
				// presenter's, then its bound view's. A missing presenter or binding ends the
				// chain at that point.
				viewDialog.disposables.clear();

				CommentsPresenter presenter = viewDialog.presenter;
				if (presenter != null)
				{
					presenter.disposables.clear();
					CommentsPresenter.Binding binding = presenter.binding;
					if (binding != null)
					{
						binding.view.disposables.clear();
					}
				}

				return;
			case 2:
				ArticleMenuDialog menuDialog = (ArticleMenuDialog) target;
				menuDialog.disposables.clear();
				return;
			case 3:
				ArticleText articleText = (ArticleText) target;
				int style = ArticleText.DEFAULT_STYLE;
				// Dismissing the dialog also removes any text selection.
				articleText.clearSelection();
				return;
			default:
				// Only kind 4, set by the checkout constructor, reaches this default branch.
				BaseCheckoutFragment fragment = (CheckoutFragment) target;
				fragment.finish();
				return;
		}
	}

	public DismissListener(ArticleText articleText)
	{
		this.kind = 3;
		target = articleText;
	}

	public DismissListener(ArticleViewDialog viewDialog)
	{
		this.kind = 1;
		target = viewDialog;
	}

	public DismissListener(ArticleMenuDialog menuDialog)
	{
		this.kind = 2;
		target = menuDialog;
	}

	public DismissListener(CheckoutFragment fragment)
	{
		this.kind = 4;
		target = fragment;
	}
}
