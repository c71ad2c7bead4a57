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

/**
 * Shows another screen as a dialog page over a dimmed background; a tap outside it or back closes
 * both.
 */
public class ControllerDialogWrapper extends BaseFragment2 {
    private static final String KEY_HOST_ID = "ControllerDialogWrapper.hostId";

    private Controller content;
    private int hostId;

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
        if (hostId == 0) {
            hostId = View.generateViewId();
        }
        host.setId(hostId);
        host.setClickable(true);
        root.addView(host, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Router child = getChildRouter(host);
        if (!child.hasRootController() && content != null) {
            child.setRoot(RouterTransaction.with(content));
        }
        return root;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_HOST_ID, hostId);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hostId = savedInstanceState.getInt(KEY_HOST_ID, hostId);
    }
}
