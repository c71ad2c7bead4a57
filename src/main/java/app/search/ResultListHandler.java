/*
 * A Kotlin function object that passes each Resource it receives to
 * ContentViewModel.postSectionItems, which posts it into sectionItems as success, loading or
 * error.
 */
package app.search;

import app.core.Resource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultListHandler extends Lambda implements Function1 {
    public final ContentViewModel $viewModel;

    @Override
    public Object invoke(Object p1) {
        this.$viewModel.postSectionItems((Resource) p1);
        return Unit.INSTANCE;
    }

    public ResultListHandler(ContentViewModel contentViewModel) {
        super(1);
        this.$viewModel = contentViewModel;
    }
}
