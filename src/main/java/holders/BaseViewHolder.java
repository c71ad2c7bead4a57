package holders;

import android.view.View;

import hub.HubViewHolder;

/**
 * A row of the app's lists that shows a model of type T and lets go of it when recycled.
 */
public abstract class BaseViewHolder<T> extends HubViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Lets go of what the row held, as it leaves the screen.
     */
    public void recycle() {
    }
}
