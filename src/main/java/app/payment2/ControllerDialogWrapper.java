/*
 * Hosts a controller in a child router inside a full-size frame tinted half-transparent black; a
 * click that reaches the tinted root pops this wrapper, and with it the hosted controller, from
 * the parent router.
 */
package app.payment2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;

/**
 * Shows another screen as a dialog page over a dimmed background; a tap outside it or back closes
 * both.
 */
public class ControllerDialogWrapper extends BaseFragment2 {
    /**
     * Only the constructor taking a Controller sets this; when the wrapper is created any other
     * way, the host shows only what its child router restores.
     */
    private Controller content;

    public ControllerDialogWrapper() {
        super();
    }

    public ControllerDialogWrapper(Bundle args) {
        super(args);
    }

    public ControllerDialogWrapper(Controller content) {
        super();
        this.content = content;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        FrameLayout root = new FrameLayout(container.getContext());
        root.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().popController(ControllerDialogWrapper.this);
            }
        });
        FrameLayout host = new FrameLayout(container.getContext());
        host.setId(R.id.dialog_wrapper_host);
        // Clickable so taps inside the host are consumed there and never reach the root's dismiss
        // listener.
        host.setClickable(true);
        root.addView(host, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Router child = getChildRouter(host);
        // A root the child router already holds, as after recreation, is kept rather than pushed a
        // second time.
        if (!child.hasRootController() && content != null) {
            child.setRoot(RouterTransaction.with(content));
        }
        return root;
    }
}
