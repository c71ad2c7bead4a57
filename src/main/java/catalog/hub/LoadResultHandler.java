package catalog.hub;

import bm.g_2;
import bm.m_2;

import com.evsanor.pressreader.android.core.Service;

import app.core.Resource;

import nm.l_2;

import om.j_2;

/**
 * Callback that sends one cid's latest-issue result to the view model together with the service
 * and cid it was requested for.
 */
public final class LoadResultHandler extends j_2 implements l_2 {
    public final PublicationViewModel viewModel;
    public final g_2<Service, String> cidPair;

    @Override
    public Object invoke(Object o) {
        Resource it = (Resource) o;
        this.viewModel.onCidLoaded(it, cidPair);
        return m_2.a;
    }

    public LoadResultHandler(PublicationViewModel viewModel, g_2<Service, String> cidPair) {
        super(1);
        this.viewModel = viewModel;
        this.cidPair = cidPair;
    }

}
