package catalog.hub;

import bm.m_2;

import nm.l_2;

import om.j_2;

import app.core.Resource;

/**
 * Callback that passes each loaded result to applyResult on the view model.
 */
public final class ResultUpdater extends j_2 implements l_2 {
    public final PublicationViewModel viewModel;

    @Override
    public Object invoke(Object o) {
        Resource it = (Resource) o;
        this.viewModel.applyResult(it);
        return m_2.a;
    }

    public ResultUpdater(PublicationViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
