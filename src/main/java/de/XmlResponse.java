package de;

import fj.XmlNode;

/**
 * A parsed answer of the service: the <response> node of the returned envelope.
 */
public final class XmlResponse {
    public final XmlNode node;

    public XmlResponse(XmlNode node) {
        this.node = node;
    }

    /**
     * The text of the named child of the response, or null when there is none.
     */
    public String getValue(String name) {
        // A response without a node answers null for every name instead of throwing.
        XmlNode child = node == null ? null : node.getChild(name);
        return child == null ? null : child.text;
    }
}
