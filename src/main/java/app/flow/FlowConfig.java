package app.flow;

/**
 * How a native flow lays its rows out (NativePelriDor.setup): one article a row across the width
 * unless singleColumn is turned off.
 */
public class FlowConfig {
    public boolean singleColumn = true;
}
