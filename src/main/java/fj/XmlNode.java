package fj;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * A small in-memory XML tree. A node made with the no-argument constructor and then parsed is
 * the document: its one child is the root element, so rootNode.getChild("nd") gives the envelope.
 * For convenience getChild also looks one level down through a single root element, so the
 * document node finds "response" inside <nd>.
 */
public final class XmlNode {
    public String name;
    public String text = "";
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<XmlNode> children = new ArrayList<>();

    public XmlNode() {
    }

    public XmlNode(String name) {
        this.name = name;
    }

    /**
     * Reads the whole document from the stream into this node. A null stream, a read error or
     * malformed XML throws.
     */
    public void parse(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("No response body");
        }
        // Clears what an earlier parse left, so the node can be parsed again; name is kept.
        children.clear();
        attributes.clear();
        text = "";
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Names are taken as written, prefixes included, since the handler uses qName.
            factory.setNamespaceAware(false);
            factory.newSAXParser().parse(new InputSource(stream), new TreeHandler(this));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Malformed response: " + e.getMessage(), e);
        }
    }

    /**
     * The first child with the given name. The document node (no name) with a single root element
     * also searches that element's children, since callers ask it for nodes of the envelope.
     */
    public XmlNode getChild(String childName) {
        for (XmlNode child : children) {
            // childName must not be null; a child without a name never matches.
            if (childName.equals(child.name)) {
                return child;
            }
        }
        // Direct children are tried first, then only one level through the root element.
        // Document.getChild("response") finds <nd><response/></nd>, but not a response nested
        // deeper.
        if (name == null && children.size() == 1) {
            return children.get(0).getChild(childName);
        }
        return null;
    }

    /**
     * All direct children with the given name, in document order.
     */
    public List<XmlNode> getChildren(String childName) {
        // Unlike getChild, this never looks through the root element; it gives an empty list when
        // nothing matches.
        List<XmlNode> result = new ArrayList<>();
        for (XmlNode child : children) {
            if (childName.equals(child.name)) {
                result.add(child);
            }
        }
        return result;
    }

    public String getAttribute(String attributeName) {
        // Null when the attribute is missing.
        return attributes.get(attributeName);
    }

    /**
     * Builds the tree while the parser walks the document.
     */
    private static final class TreeHandler extends DefaultHandler {
        private final List<XmlNode> stack = new ArrayList<>();
        private final List<StringBuilder> texts = new ArrayList<>();

        TreeHandler(XmlNode document) {
            // The document sits at the bottom of both stacks, so the root element becomes its
            // child; the stacks grow and shrink together.
            stack.add(document);
            texts.add(new StringBuilder());
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            XmlNode node = new XmlNode(qName);
            for (int i = 0; i < atts.getLength(); i++) {
                node.attributes.put(atts.getQName(i), atts.getValue(i));
            }
            stack.get(stack.size() - 1).children.add(node);
            stack.add(node);
            texts.add(new StringBuilder());
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // The parser may deliver one text in several pieces, so they are appended and joined
            // when the element ends.
            texts.get(texts.size() - 1).append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            XmlNode node = stack.remove(stack.size() - 1);
            // Trimmed, and it holds none of the child elements' text: <a>x<b>y</b>z</a> gives a
            // the text "xz".
            node.text = texts.remove(texts.size() - 1).toString().trim();
        }
    }
}
