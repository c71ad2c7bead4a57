/*
 * Opens a dialog with the article's title and text in a scrollable ArticleText, plus a button that
 * copies that text to the clipboard, confirms with a toast and closes the dialog.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.view.ArticleText;

import app.reading.DismissListener;
import articles.Article;

/**
 * The text of an article to copy: selectable, with a button that copies the whole text.
 */
public class ArticleCopyDialog extends Dialog {
    public final ArticleText text;

    public ArticleCopyDialog(final Context context, final Article article) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        text = new ArticleText(context);
        // A blank line separates the title from the body.
        text.setArticleText(article.title + "\n\n" + article.text);
        scroll.addView(text);
        // A height of 0 with weight 1 lets the scroll view fill the space above the button, so the
        // button stays in view however long the text is.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button copy = new Button(context);
        copy.setText(R.string.menu_copy);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip holds the text the view shows, labelled with the article's title.
            clipboard.setPrimaryClip(ClipData.newPlainText(article.title, text.getText()));
            Toast.makeText(context, R.string.reading_copied, Toast.LENGTH_SHORT).show();
            dismiss();
        });
        root.addView(copy);
        setContentView(root);
        setOnDismissListener(new DismissListener(text));
    }
}
