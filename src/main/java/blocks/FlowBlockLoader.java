package blocks;

import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * Loads the blocks of an article flow and emits each one as it is ready.
 */
public class FlowBlockLoader {
    /** Emits the blocks in order, then completes. */
    public void loadBlocks(List blocks, ObservableEmitter emitter) {
        for (Object block : blocks) {
            // Once the subscriber has disposed, this returns without emitting more blocks or
            // completing.
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onNext(block);
        }
        // Reached only after every block was emitted. An empty list completes at once.
        emitter.onComplete();
    }
}
