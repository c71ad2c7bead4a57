/*
 * Defines one click-listener class whose shared instances differ only by mode. Mode 1 publishes a
 * click event and mode 7 publishes a switch to title view mode, both through the global event bus.
 * Every other mode ignores the click. The campaign screen sets EMPTY on its root.
 */
package app.norriria;

import android.view.View;

import actions.ActionEvents;

import bus.EventBus;

import reading.ViewModes;

/**
 * Shared click handler; each instance runs the action of its mode.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int mode;

    public ViewClickListener(int mode) {
        this.mode = mode;
    }

    /**
     * Each constant fixes one mode; only OPEN_STORE and OPEN_PAGE map to cases that act.
     */
    public static final ViewClickListener EMPTY = new ViewClickListener(0);
    public static final ViewClickListener OPEN_STORE = new ViewClickListener(1);
    public static final ViewClickListener OPEN_REGISTER = new ViewClickListener(2);
    public static final ViewClickListener OPEN_HOTSPOTS = new ViewClickListener(3);
    public static final ViewClickListener OPEN_SUPPORT = new ViewClickListener(4);
    public static final ViewClickListener OPEN_GROUP = new ViewClickListener(5);
    public static final ViewClickListener OPEN_DETAIL = new ViewClickListener(6);
    public static final ViewClickListener OPEN_PAGE = new ViewClickListener(7);
    public static final ViewClickListener OPEN_LINK = new ViewClickListener(8);
    public static final ViewClickListener OPEN_ACCOUNT = new ViewClickListener(9);

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 1: {
                EventBus.INSTANCE.subject.onNext(new ActionEvents.ClickEvent());
                return;
            }
            case 7: {
                // IssueTextView.onClick in reading.nativeflow.flows
                EventBus.INSTANCE.subject.onNext(new ViewModes(ViewModes.ViewMode.Title));
                return;
            }
            case 5: // View$OnClickListener in AddCommentView from reading.nativeflow.comments
            case 6: // View$OnClickListener in FlowBlockListView from reading.nativeflow.flows
            // EMPTY and the remaining modes fall through to a bare return, so they only swallow
            // the click.
            case 0:
            case 2:
            case 3:
            case 4:
            case 8:
            default: return;
        }
    }
}
