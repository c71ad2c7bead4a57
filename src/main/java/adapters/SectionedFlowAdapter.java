package adapters;

/**
 * A flow adapter whose rows come in sections (FlowAdapter.sections), loaded in their order.
 */
public abstract class SectionedFlowAdapter extends FlowAdapter {
}
