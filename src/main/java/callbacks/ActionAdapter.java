package callbacks;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Kotlin function where a Runnable or an Rx action is expected.
 */
public final class ActionAdapter implements Runnable, io.reactivex.functions.Action {
    public final Function0 function;

    public ActionAdapter(Function0 function) {
        this.function = function;
    }

    @Override
    public void run() {
        // The function's result is dropped, since Runnable and Action return nothing.
        function.invoke();
    }
}
