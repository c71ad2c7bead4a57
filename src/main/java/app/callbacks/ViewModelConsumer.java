/*
 * RxJava consumer whose kind selects one of two reactions on a shared service state model. Kind 0
 * takes a login event, stores its service and refreshes the model. Any other kind pushes a
 * resource into the model's subject.
 */
package app.callbacks;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import session.ServiceStateModel;

import app.core.Resource;

import events.LoginEvent;

public final class ViewModelConsumer implements Consumer {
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

                ((CompositeDisposable) stateModel.disposables).clear();
                stateModel.service = loginEvent.service;
                stateModel.refresh();
                return;
            }
            default: {
                ServiceStateModel stateModel = this.model;
                Resource resource = (Resource) obj;

                ((BehaviorSubject) stateModel.subject).onNext(resource);
                return;
            }
        }
    }
}
