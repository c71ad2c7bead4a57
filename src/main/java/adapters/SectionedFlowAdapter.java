package adapters;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow adapter whose rows come in sections: sections are the ones loaded last, in their order.
 */
public abstract class SectionedFlowAdapter extends FlowAdapter {
    public final List<HomeFeedSection> sections = new ArrayList<>();
}
