package app.navigation;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.evsanor.pressreader.android.view.NavigationBarButton;

import java.util.ArrayList;
import java.util.List;

import app.util.ServiceAccess;
import display.DisplayUtils;
import io.reactivex.disposables.Disposable;
import navigation.NavigationController;
import navigation.PageController;

/**
 * The activity's bottom bar of tabs (the view R.id.navigation_bar): one NavigationBarButton per
 * tab of the navigation menu (home, the catalog when the configuration has one, My Library and
 * More), each running its menu action on the activity's main router. The bar shows once a tab's
 * screen is selected and marks the selected tab with its filled icon.
 */
public final class TabBar {
    /**
     * This order is the order of the buttons. select() pairs button i with tabs.get(i), so the bar
     * must hold only these buttons, added in this order.
     */
    public static final MenuItemType[] TABS = {MenuItemType.HOME, MenuItemType.CATALOG, MenuItemType.LIBRARY, MenuItemType.MORE};

    public final ConductorActivity activity;
    public final ViewGroup bar;
    public final NavigationMenu menu;
    private final List<NavigationItem> tabs = new ArrayList<>();
    private Disposable selection;

    public TabBar(ConductorActivity activity, ViewGroup bar, PageController pageController) {
        this.activity = activity;
        this.bar = bar;
        this.menu = new NavigationMenu(pageController);
        for (MenuItemType type : TABS) {
            // Without a catalog class the catalog tab gets no button, so the bar has three tabs.
            // The indexes still line up because tabs and buttons skip it together.
            if (type == MenuItemType.CATALOG && pageController.config.getCatalogClass() == null) {
                continue;
            }
            NavigationItem item = menu.items.get(type.name());
            tabs.add(item);
            // Width 0 with weight 1 shares the bar's width equally among the tabs.
            bar.addView(createButton(item), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private View createButton(final NavigationItem item) {
        NavigationBarButton button = new NavigationBarButton(activity);
        button.setId(item.id);
        button.setButtonName(NavigationService.NavigationButtonName.valueOf(item.buttonName.name()));
        button.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(item.icon.resId);
        int size = DisplayUtils.dpToPx(24);
        // The icon is the button's first child; select() reads it back as getChildAt(0).
        button.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(activity);
        title.setText(item.titleRes);
        title.setTextSize(11);
        title.setGravity(Gravity.CENTER);
        button.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(v -> open(item));
        return button;
    }

    /** Runs the tab's action on the main router, which shows the tab's screen (or its top again). */
    public void open(NavigationItem item) {
        Router router = activity.getRouter();
        item.invoke(router, ServiceAccess.getService(), false, null);
        // Marks the tapped tab at once rather than waiting for a screen to report its selection.
        select(item.buttonName);
    }

    /** Follows the tab selected by the screens that show. */
    public void follow(NavigationController navigation) {
        // Drops any earlier subscription first, so only one navigation's selections drive the bar.
        stop();
        selection = navigation.selections().subscribe(this::select);
    }

    public void stop() {
        if (selection != null) {
            selection.dispose();
        }
    }

    /** Marks the tab of that button selected; a button that is no tab of the bar leaves it as it is. */
    public void select(NavigationBar.NavigationButtonName name) {
        boolean found = false;
        for (NavigationItem item : tabs) {
            found |= item.buttonName == name;
        }
        // A name with no tab in this bar changes neither the bar's visibility nor its marks.
        if (!found) {
            return;
        }
        // The bar stays hidden until the first tab of its own is selected.
        bar.setVisibility(View.VISIBLE);
        for (int i = 0; i < bar.getChildCount(); i++) {
            NavigationBarButton button = (NavigationBarButton) bar.getChildAt(i);
            NavigationItem item = tabs.get(i);
            boolean selected = item.buttonName == name;
            button.setSelected(selected);
            ((ImageView) button.getChildAt(0)).setImageResource(selected ? item.icon.selectedResId : item.icon.resId);
        }
    }
}
