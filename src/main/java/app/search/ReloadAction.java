package app.search;

import bm.m_2;
import nm.l_2;
import om.j_2;

public final class ReloadAction extends j_2 implements l_2 {
    public final ContentPresenter presenter;

    public ReloadAction(ContentPresenter contentPresenter) {
        // The 1 passed up matches invoke taking a single argument.
        super(1);
        this.presenter = contentPresenter;
    }

    @Override
    public Object invoke(Object resource) {
        // The argument is ignored; any call rebuilds the whole hub.
        this.presenter.buildHub();
        return m_2.a;
    }
}
