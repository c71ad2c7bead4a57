package onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The text of the onboarding search field: the clear button shows while there is text to clear.
 */
public final class SearchTextListener implements TextWatcher {
    public final OnboardingFragment fragment;

    public SearchTextListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.searchView != null) {
            // In search mode the close icon stays even with an empty field; outside it, only text
            // shows it.
            fragment.searchView.closeIcon.setVisibility(s.length() > 0 || fragment.isSearchMode() ? View.VISIBLE : View.GONE);
        }
    }
}
