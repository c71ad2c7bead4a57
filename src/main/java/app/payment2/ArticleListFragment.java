/*
 * The opener fills articles and listener before the view is built; the view shows one checkable
 * row per article title. selection is kept apart from the list's check marks and changes on every
 * tap. The close and done buttons each get a NavClickListener, told apart by 0 and 1.
 */
package app.payment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.evsanor.calgarysun.market2.R;

import java.util.ArrayList;
import java.util.List;

import app.reading.SelectionListener;
import articles.Article;

/**
 * Picks articles out of a list: each tap on an article adds it to the selection or takes it out;
 * done hands the selection to the listener, close leaves without it. The opener gives the
 * articles and the listener.
 */
public class ArticleListFragment extends BaseFragment2 {
    public final List<Article> articles = new ArrayList<>();
    public final ArrayList<Article> selection = new ArrayList<>();
    public SelectionListener listener;

    public ArticleListFragment(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.article_list, container, false);
        view.findViewById(R.id.dialog_close).setOnClickListener(new NavClickListener(this, 0));
        View done = view.findViewById(R.id.dialog_toolbar_done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new NavClickListener(this, 1));
        // Titles are built in the order of articles, so a list position is also an index into
        // articles.
        List<String> titles = new ArrayList<>();
        for (Article article : articles) {
            titles.add(article.title);
        }
        ListView list = (ListView) view.findViewById(R.id.article_list);
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_multiple_choice, titles));
        // Check marks are set from selection, so picks made before the view was rebuilt show
        // again.
        for (int i = 0; i < articles.size(); i++) {
            list.setItemChecked(i, selection.contains(articles.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Article article = articles.get(position);
                // remove returns false when the article was not selected, so a single call either
                // takes it out or leads to adding it; membership goes by Article's equals.
                if (!selection.remove(article)) {
                    selection.add(article);
                }
            }
        });
        return view;
    }
}
