package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import java.util.List;

import app.reading.DismissListener;
import io.reactivex.disposables.CompositeDisposable;
import menu.MenuItem2;
import menu.OptionAdapter;

/**
 * A dialog of menu entries for the article being read; its requests end when it is dismissed.
 */
public class ArticleMenuDialog extends Dialog {
    /**
     * Holds the menu's running requests. The dismiss listener set below is given this dialog so it
     * can end them.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ListView listView;

    public ArticleMenuDialog(Context context, List<? extends MenuItem2> items) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(new OptionAdapter(context, items));
        setContentView(listView);
        setOnDismissListener(new DismissListener(this));
    }
}
