/*
 * Handles a button click on an order dialog, with the constructor's type choosing the action: 0
 * clears the helper's in-progress flag and calls openIssue, 1 and 2 clear it and call
 * dismissDialog(false), and 3 or any other value call dismissDialog(false) without touching the
 * flag. Every branch first checks and sets the shared guard, so only the first click among a
 * dialog's buttons acts and later clicks do nothing.
 */
package app.core;

import android.content.DialogInterface;

public final class ActionDialogListener implements DialogInterface.OnClickListener
{

    public final OrderHelper presenter;
    /**
     * Holds a Boolean; the same holder is given to each button listener of one dialog, so a single
     * flag covers all of its buttons.
     */
    public final MutableHolder guard;
    /**
     * Selects the branch in onClick; any value above 3 falls to the default branch.
     */
    public final int type;

    public ActionDialogListener(final OrderHelper presenter, final MutableHolder guard, int type)
    {
        this.type = type;
        this.presenter = presenter;
        this.guard = guard;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n)
    {
        switch (type){
            case 0:
                final OrderHelper orderHelper = this.presenter;
                final MutableHolder action = this.guard;

                // Setting the guard before any other step stops a second click, on this or a
                // sibling button, from repeating the action.
                if (!(boolean) action.value)
                {
                    action.value = true;

                    // Over a finishing activity the guard is still set, but the dialog is not
                    // dismissed and the helper is left alone.
                    if (!orderHelper.activity.isFinishing())
                    {
                        dialogInterface.dismiss();
                        orderHelper.inProgress = false;
                        orderHelper.openIssue();
                    }
                }
                break;
            case 1:
                final OrderHelper orderHelper1 = this.presenter;
                final MutableHolder action1 = this.guard;


                if (!(boolean) action1.value)
                {
                    action1.value = true;

                    if (!orderHelper1.activity.isFinishing())
                    {
                        dialogInterface.dismiss();
                        orderHelper1.inProgress = false;
                        orderHelper1.dismissDialog(false);
                    }
                }
                break;
            case 2:
                final OrderHelper orderHelper2 = this.presenter;
                final MutableHolder guard = this.guard;

                if (!(boolean) guard.value)
                {
                    guard.value = true;

                    if (!orderHelper2.activity.isFinishing())
                    {
                        dialogInterface.dismiss();
                        orderHelper2.inProgress = false;
                        orderHelper2.dismissDialog(false);
                    }
                }
                break;

            case 3:
                final OrderHelper orderHelper3 = this.presenter;
                final MutableHolder action3 = this.guard;

                // Unlike types 0 to 2, this branch does not check whether the activity is
                // finishing and leaves inProgress unchanged.
                if (!(boolean) action3.value)
                {
                    action3.value = true;
                    dialogInterface.dismiss();
                    orderHelper3.dismissDialog(false);
                }

                break;

            default:
                final OrderHelper orderHelper4 = this.presenter;
                final MutableHolder action4 = this.guard;

                if (!(boolean) action4.value)
                {
                    action4.value = true;
                    dialogInterface.dismiss();
                    orderHelper4.dismissDialog(false);
                }
                break;
        }
    }
}
