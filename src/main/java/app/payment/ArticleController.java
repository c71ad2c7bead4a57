/*
 * Builds its view in code: a toolbar, a spinner and a scrolling column that load() fills with a
 * sign-in button, a message, or one inflated row per product. Products come from ProductLoaders on
 * an IO thread and are shown on the main thread. Their subscription sits in the screen's bag, so
 * it is dropped when the view goes. Toolbar visibility is kept in the arguments, so it can be set
 * before the view exists and takes effect when the view is built.
 */
package app.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.payment2.BaseFragment2;
import app.util.ServiceAccess;
import catalog.ProductLoaders;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import products.ProductEntry;

/**
 * The More screen's subscriptions: the products the signed-in account owns, as the service lists
 * them, each with its renewal date when it renews by itself. Signed out, it offers to sign in.
 */
public class ArticleController extends BaseFragment2 {
    /**
     * Argument keys the setters below write; only the toolbar key is read back, in onCreateView.
     */
    public static final String KEY_HIDE_TOOLBAR = "hideToolbar";
    public static final String KEY_MASTER_DETAIL = "masterDetail";

    public Toolbar toolbar;
    public LinearLayout list;
    public ProgressBar progress;

    public ArticleController(Bundle args) {
        // Null arguments become an empty bundle, so the setters can always write into getArgs().
        super(args == null ? new Bundle() : args);
    }

    public void setHideToolbar(boolean hidden) {
        // Stored in the arguments first, so a call made before the view exists still applies when
        // onCreateView reads it; the toolbar is null until then.
        getArgs().putBoolean(KEY_HIDE_TOOLBAR, hidden);
        if (toolbar != null) {
            toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setToolbarHidden(boolean hidden) {
        setHideToolbar(hidden);
    }

    /** In the master-detail layout the button column stands in for the toolbar. */
    public void setMasterDetailMode(boolean masterDetail) {
        getArgs().putBoolean(KEY_MASTER_DETAIL, masterDetail);
        // Master-detail hides the toolbar, and leaving it shows the toolbar again.
        setHideToolbar(masterDetail);
    }

    @Override
    public String getTitle() {
        return getString(R.string.perf_my_subscriptions);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setClickable(true);
        root.setBackgroundResource(R.color.viewcontroller_bg);

        toolbar = new Toolbar(context);
        toolbar.setTitle(R.string.perf_my_subscriptions);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRouter() != null) {
                    getRouter().popController(ArticleController.this);
                }
            }
        });
        // Applies whatever setHideToolbar stored; with nothing stored the toolbar shows.
        toolbar.setVisibility(getArgs().getBoolean(KEY_HIDE_TOOLBAR, false) ? View.GONE : View.VISIBLE);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progress = new ProgressBar(context);
        root.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // load() needs list and progress, which are set only from this point on.
        load();
        return root;
    }

    public void load() {
        Service service = ServiceAccess.getService();
        // Earlier rows are cleared so a reload never stacks content.
        list.removeAllViews();
        // With no service or no signed-in account no request is made; the list gets only a sign-in
        // button that opens the login page on the dialog router.
        if (service == null || !service.isSignedIn()) {
            progress.setVisibility(View.GONE);
            Button signIn = new Button(list.getContext());
            signIn.setText(R.string.sing_in);
            signIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPageController().showLogin(getDialogRouter(), false, false, null);
                }
            });
            list.addView(signIn);
            return;
        }
        progress.setVisibility(View.VISIBLE);
        // The load runs on an IO thread and its result comes back on the main thread, where views
        // may be touched; the disposable joins the bag that is cleared when the view is destroyed.
        getSubscription().add(ProductLoaders.loadProducts(service)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ProductEntry>>() {
                    @Override
                    public void accept(List<ProductEntry> products) {
                        showProducts(products);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A failed load hides the spinner and leaves a network-error message in
                        // the list.
                        progress.setVisibility(View.GONE);
                        showMessage(getString(R.string.error_network_error));
                    }
                }));
    }

    public void showProducts(List<ProductEntry> products) {
        progress.setVisibility(View.GONE);
        list.removeAllViews();
        // An empty list gets the empty-subscriptions message instead of rows.
        if (products.isEmpty()) {
            showMessage(getString(R.string.subscriptions_empty));
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (ProductEntry entry : products) {
            View row = inflater.inflate(R.layout.account_product_line, list, false);
            ((TextView) row.findViewById(R.id.product_name)).setText(entry.product.name);
            // A null description becomes empty, so a product with none but with a renewal date
            // reads as " | " followed by the auto-renewed text and the date.
            String description = entry.product.description == null ? "" : entry.product.description;
            if (entry.renewalDate != null) {
                // The date shows a two-digit day, the full month name and a four-digit year, in
                // the device's language.
                description = String.format("%s | %s %s", description, getString(R.string.auto_renewed),
                        new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(entry.renewalDate));
            }
            ((TextView) row.findViewById(R.id.product_description)).setText(description);
            list.addView(row);
        }
    }

    private void showMessage(String message) {
        TextView text = new TextView(list.getContext());
        // 16 density-independent pixels turned into pixels and truncated: density 1.5 gives 24,
        // density 3 gives 48.
        int padding = (int) (16 * list.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(message);
        list.addView(text);
    }
}
