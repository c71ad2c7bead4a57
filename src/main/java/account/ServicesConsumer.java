package account;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Kind 0: the accounts screen follows the signed-in services; the list is drawn again, and once
 * the account shown is no longer signed in the screen checks what is left.
 */
public final class ServicesConsumer implements Consumer<Object> {
    public final AccountsController controller;
    public final int kind;

    public ServicesConsumer(AccountsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        if (controller.isFinishing()) {
            return;
        }
        // The value must be the list of signed-in services; any other type fails the cast.
        List<Service> services = (List<Service>) value;
        Service selected = controller.selectedService;
        // With nothing selected, nothing can be gone. Otherwise the selection counts as gone until
        // a service with the same id is found.
        boolean selectedGone = selected != null;
        for (Service service : services) {
            if (selected != null && service.id == selected.id) {
                selectedGone = false;
            }
        }
        // When the selection is gone, the session is checked and the list is not refreshed.
        if (selectedGone) {
            controller.checkSession();
        } else if (controller.menuController != null) {
            controller.menuController.refresh(true);
        }
    }
}
