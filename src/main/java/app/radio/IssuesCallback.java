/*
 * Receives the outcome of an issues request made through OrderHelper and passes it to the account
 * service from AppServices. A success opens the issues from the controller's activity. A failure
 * shows a dialog on the controller's dialog router, if one exists.
 */
package app.radio;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.core.OrderHelper;
import app.di.AppServices;

public final class IssuesCallback implements OrderHelper.OrderCallback {
    public final RadioViewController controller;
    public final AppServices app;

    public IssuesCallback(RadioViewController controller, AppServices app) {
        this.controller = controller;
        this.app = app;
    }


    @Override
    public void onSuccess(GetIssuesResponse response) {
        // The activity is read at call time and passed on as is, even when it is null.
        app.getAccount().openIssues(controller.getActivity(), response);
    }

    @Override
    public void onFailure(GetIssuesResponse response) {
        Router dialogRouter = controller.getDialogRouter();
        // Without a dialog router the failure is dropped, and nothing is shown or logged here.
        if (dialogRouter != null)
            app.getAccount().showIssuesDialog(dialogRouter, response, false);
    }
}
