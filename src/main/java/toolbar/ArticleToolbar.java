package toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar over an article; it tells its activation listener when it is shown or hidden.
 */
public class ArticleToolbar extends Toolbar {
    public ActivationListener activationListener;

    public ArticleToolbar(Context context) {
        super(context);
    }

    public ArticleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivated(boolean activated) {
        super.setActivated(activated);
        ActivationListener listener = activationListener;
        if (listener != null) {
            listener.onActivationChanged(activated);
        }
    }

    /** Told when the toolbar is shown (activated) or hidden. */
    public interface ActivationListener {
        void onActivationChanged(boolean activated);
    }
}
