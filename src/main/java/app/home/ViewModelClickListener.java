/*
 * Turns a click into an option choice on the order view model: kind 0 selects option 2 with false,
 * and any other kind selects option 0 with true. The clicked view itself is never used.
 */
package app.home;

import android.view.View;

import viewmodel.OrderViewModel;

public final class ViewModelClickListener implements View.OnClickListener {
    public final OrderViewModel viewModel;
    public final int kind;


    @Override
    public final void onClick(View p0) {
        switch (kind) {
            case 0:
                selectSecondOption(p0);
                break;
            default:
                selectFirstOption(p0);
        }
    }

    public ViewModelClickListener(OrderViewModel vm, int kind) {
        super();
        this.kind = kind;
        this.viewModel = vm;
    }

    private void selectSecondOption(View p0) {
        OrderViewModel vm = this.viewModel;
        vm.selectOption(2, false);
    }

    private void selectFirstOption(View p0) {
        OrderViewModel vm = this.viewModel;
        vm.selectOption(0, true);
    }
}
