package tasks;

import account.AccountsController;

/**
 * The session's services changed while the accounts screen shows: on the main thread, the screen
 * checks them (the start page once none is left, else the bare list of accounts).
 */
public final class ServicesChangedTask implements Runnable {
    public final AccountsController controller;

    public ServicesChangedTask(AccountsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.isFinishing()) {
            controller.checkSession();
        }
    }
}
