package transitions;

import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler;

/**
 * Swaps a screen in without animation, for back stacks that are rebuilt in place (the More
 * screen's detail pane when the layout changes).
 */
public class TransitionHandler extends SimpleSwapChangeHandler {
    public TransitionHandler() {
        super(false);
    }
}
