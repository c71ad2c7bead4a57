/*
 * Shows a book's title, with its author on a second line when one is given, in a single padded,
 * horizontally centred text view built in code rather than inflated.
 */
package books;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.payment2.BaseFragment2;
import display.DisplayUtils;

/**
 * The information page of a book: its title and author from the arguments ("title", "author").
 */
public class BookInfoController extends BaseFragment2 {
    public BookInfoController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        TextView text = new TextView(container.getContext());
        // 16 dp is converted to pixels for the current screen and used on all four sides.
        int padding = DisplayUtils.dpToPx(16);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        // A missing title becomes empty text; a missing author drops the second line.
        String title = getArgs().getString("title", "");
        String author = getArgs().getString("author");
        text.setText(author != null ? title + "\n" + author : title);
        return text;
    }
}
