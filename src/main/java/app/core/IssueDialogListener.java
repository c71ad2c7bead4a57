/*
 * Click listener for the dialog that ends an issue lookup: type 0 hands the stored response to the
 * helper's callback as a success, any other type as a failure. Before that it closes the dialog
 * and calls dismissDialog(false). The shared guard lets only the first click among the dialog's
 * buttons act.
 */
package app.core;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssueDialogListener implements DialogInterface.OnClickListener
{

    public final GetIssuesResponse issues;
    public final OrderHelper presenter;
    public final MutableHolder guard;
    public final int type;

    public IssueDialogListener(OrderHelper presenter, MutableHolder guard, GetIssuesResponse issues, int type)
    {
        this.type = type;
        this.presenter = presenter;
        this.guard = guard;
        this.issues = issues;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n)
    {

        switch (type){
            case 0:
                final OrderHelper orderHelper = this.presenter;
                final MutableHolder action = this.guard;
                final GetIssuesResponse issue = this.issues;

                if (!(boolean) action.value) {

                    action.value = true;
                    dialogInterface.dismiss();
                    orderHelper.dismissDialog(false);
                    // With a null callback the dialog still closes; only the report is skipped.
                    if (orderHelper.callback != null)
                        (orderHelper.callback).onSuccess(issue);
                }
                break;
            default:
                final OrderHelper orderHelper1 = this.presenter;
                final MutableHolder action1 = this.guard;
                final GetIssuesResponse response1 = this.issues;


                // Every type other than 0 lands here, so any unknown value is reported as a
                // failure.
                if (!(boolean) action1.value) {

                    action1.value = true;
                    dialogInterface.dismiss();
                    orderHelper1.dismissDialog(false);
                    if (orderHelper1.callback != null)
                        (orderHelper1.callback).onFailure(response1);
                }
        }
    }
}
