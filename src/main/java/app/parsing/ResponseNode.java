package app.parsing;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of an XML answer: its text and its child nodes by name. A missing child reads as an empty
 * node.
 */
public final class ResponseNode {
    public String text = "";
    public final Map<String, ResponseNode> children = new LinkedHashMap<>();

    public ResponseNode() {
    }

    public ResponseNode(String text) {
        // A null text becomes "", so text is never null.
        this.text = text == null ? "" : text;
    }

    public ResponseNode child(String name) {
        ResponseNode child = children.get(name);
        // A missing child gives a new empty node that is not stored. Chains like
        // child("a").child("b") never meet null, but writing to that node leaves the tree
        // unchanged.
        return child != null ? child : new ResponseNode();
    }

    public ResponseNode add(String name, ResponseNode child) {
        // A child with the same name replaces the earlier one. The child is returned for chaining.
        children.put(name, child);
        return child;
    }
}
