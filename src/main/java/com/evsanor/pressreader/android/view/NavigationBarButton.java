/*
 * A vertical LinearLayout that carries the navigation destination it stands for; the name is read
 * and set through the accessors or the public field, and nothing here acts on it.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.navigation.NavigationService;

/**
 * A button of the navigation bar, standing for one destination.
 */
public class NavigationBarButton extends LinearLayout {
    /**
     * Null until set.
     */
    public NavigationService.NavigationButtonName buttonName;

    public NavigationBarButton(Context context) {
        this(context, null);
    }

    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public NavigationService.NavigationButtonName getButtonName() {
        return buttonName;
    }

    public void setButtonName(NavigationService.NavigationButtonName buttonName) {
        this.buttonName = buttonName;
    }
}
