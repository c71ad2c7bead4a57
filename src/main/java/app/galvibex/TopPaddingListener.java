/*
 * Kotlin two-argument callback that ignores its first integer and turns its second from dp into
 * pixels. It sets that value as the top padding of the recycler_view inside the view it holds and
 * keeps the other paddings. The controller hands it to the top banner's factory.
 */
package app.galvibex;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import app.theme.ViewStateUtils;

public final class TopPaddingListener extends Lambda<Unit> implements Function2<Integer, Integer, Unit> {
    public final View view;

    public TopPaddingListener(View view) {
        // Declares arity 2 to Kotlin's Lambda base.
        super(2);
        this.view = view;
    }

    // Applies the second value, in dp, as top padding of the list
    @Override
    public Unit invoke(Integer integer, Integer integer2) {
        int paddingValue = integer2.intValue();

        ViewGroup viewGroup = view.findViewById(R.id.recycler_view);
        viewGroup.setPadding(viewGroup.getPaddingStart(), ViewStateUtils.dpToPx(paddingValue), viewGroup.getPaddingEnd(), viewGroup.getPaddingBottom());

        return Unit.INSTANCE;
    }
}
