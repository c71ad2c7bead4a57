package app.callbacks;

import el.e_2;

import session.ServiceStateModel;

import core.Resource;

import events.LoginEvent;

/**
 * Subscriber whose behaviour depends on kind: 0 handles login events, any other value forwards
 * resources.
 */
public final class ViewModelConsumer implements e_2 {
    public final int kind;
    public final ServiceStateModel model;

    public ViewModelConsumer(ServiceStateModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ServiceStateModel stateModel = this.model;
                LoginEvent loginEvent = (LoginEvent) obj;

                ((dl.a_2) stateModel.disposables).d();
                stateModel.service = loginEvent.service;
                stateModel.refresh();
                return;
            }
            default: {
                ServiceStateModel stateModel = this.model;
                Resource resource = (Resource) obj;

                ((yl.a_2) stateModel.subject).b(resource);
                return;
            }
        }
    }
}
