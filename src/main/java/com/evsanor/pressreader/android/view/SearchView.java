package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ui.callbacks.TaskRunnable;
import kotlin.jvm.functions.Function0;

/**
 * Search bar: an optional back arrow, the query field and a close button. It reports query
 * changes, submits, opening and closing to its SearchListener; when the query is cleared, the
 * empty search is reported after a short pause.
 */
public class SearchView extends LinearLayout {
    /** Pause after the query is cleared before the empty search is reported. */
    public static final long EMPTY_SEARCH_DELAY_MS = 300;

    public final EditText queryEditText;
    public final ImageView backIcon;
    public final ImageView closeIcon;
    public SearchListener searchListener;
    /** The scheduled report of an empty search, or null when none is waiting. */
    public Runnable pendingSearch;
    private Function0<?> onBackClick;
    private Function0<?> onCloseClick;
    private boolean expanded;
    private final List<View.OnFocusChangeListener> focusListeners = new ArrayList<>();

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backIcon = new ImageView(context);
        backIcon.setImageResource(android.R.drawable.ic_menu_revert);
        // Hidden until setShowBackIcon(true) is called.
        backIcon.setVisibility(GONE);
        backIcon.setOnClickListener(v -> {
            if (onBackClick != null) {
                onBackClick.invoke();
            }
        });
        queryEditText = new EditText(context);
        queryEditText.setSingleLine(true);
        queryEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryEditText.setHint(android.R.string.search_go);
        // QueryWatcher also sees text set by setText and close, so those changes are reported as
        // query changes too.
        queryEditText.addTextChangedListener(new QueryWatcher(this));
        // Only the search action is handled. Returning true consumes that action; other actions
        // fall through to the default handling.
        queryEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                if (searchListener != null) {
                    searchListener.onSearchSubmitted();
                }
                return true;
            }
            return false;
        });
        queryEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus while collapsed opens the search.
            if (hasFocus && !expanded) {
                showExpanded();
            }
            // Iterates over a copy, so a listener may add others while it is being told.
            for (View.OnFocusChangeListener listener : new ArrayList<>(focusListeners)) {
                listener.onFocusChange(v, hasFocus);
            }
        });
        closeIcon = new ImageView(context);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeIcon.setOnClickListener(v -> close());
        addView(backIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the field fill the space between the two icons.
        addView(queryEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(closeIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void setText(String text) {
        queryEditText.setText(text != null ? text : "");
        // Puts the cursor at the end of the new text.
        queryEditText.setSelection(queryEditText.getText().length());
    }

    public String getText() {
        return queryEditText.getText().toString();
    }

    public void setShowBackIcon(boolean show) {
        backIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /** Called on a click on the back arrow. */
    public void setOnBackClick(Function0<?> onBackClick) {
        this.onBackClick = onBackClick;
    }

    /** Called on a click on the close button, after the query is cleared. */
    public void setOnCloseClick(Function0<?> onCloseClick) {
        this.onCloseClick = onCloseClick;
    }

    public void addTextListener(TextWatcher watcher) {
        queryEditText.addTextChangedListener(watcher);
    }

    public void addFocusListener(View.OnFocusChangeListener listener) {
        focusListeners.add(listener);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Opens the search: the query field takes the focus and the listener hears of it. */
    public void showExpanded() {
        if (expanded) {
            return;
        }
        // Set before requestFocus, so the focus callback that follows does not open the search a
        // second time.
        expanded = true;
        closeIcon.setVisibility(VISIBLE);
        queryEditText.requestFocus();
        if (searchListener != null) {
            searchListener.onSearchOpened();
        }
    }

    /** Clears the query, drops the keyboard and reports the closing. */
    public void close() {
        // Clearing the text runs QueryWatcher first: onQueryChanged("") and a scheduled empty
        // search both come before onSearchClosed.
        queryEditText.setText("");
        hideKeyboard();
        expanded = false;
        if (searchListener != null) {
            searchListener.onSearchClosed();
        }
        // onCloseClick runs last, after the listener has heard of the closing.
        if (onCloseClick != null) {
            onCloseClick.invoke();
        }
    }

    /** Shows whether a search runs: its close button waits until it has answered. */
    public void setInProgress(boolean inProgress) {
        // Only the close button is disabled; typing and submitting still work.
        closeIcon.setEnabled(!inProgress);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), 0);
        }
        // Clearing the focus tells the focus listeners that the field lost it.
        queryEditText.clearFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A waiting empty search is dropped so it does not run after the view has left the window.
        if (pendingSearch != null) {
            removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        super.onDetachedFromWindow();
    }

    /** What the search bar reports. */
    public interface SearchListener {
        void onQueryChanged(String query);

        void onSearchOpened();

        void onSearchClosed();

        void onSearchSubmitted();

        /** The query was cleared and stayed empty for a moment; by default a query change. */
        default void onSearch(String query) {
            onQueryChanged(query);
        }
    }

    /**
     * Reports every query change, and schedules the report of an empty search when the query is
     * cleared (a new change cancels it).
     */
    public static final class QueryWatcher implements TextWatcher {
        public final SearchView this$0;

        public QueryWatcher(SearchView searchView) {
            this.this$0 = searchView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            SearchView view = this.this$0;
            if (view.searchListener != null) {
                view.searchListener.onQueryChanged(s.toString());
            }
            // Any change cancels a waiting empty search, and only an empty query schedules a new
            // one. Clearing the query and typing "a" within 300 ms cancels the scheduled run.
            if (view.pendingSearch != null) {
                view.removeCallbacks(view.pendingSearch);
                view.pendingSearch = null;
            }
            if (TextUtils.isEmpty(s)) {
                view.pendingSearch = new TaskRunnable(this);
                view.postDelayed(view.pendingSearch, EMPTY_SEARCH_DELAY_MS);
            }
        }
    }
}
