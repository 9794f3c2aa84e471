package com.ixdavan.mmid.MobileSDK;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reading the webservices' XML answers: parse, children by name, values and attributes. */
final class GNDOM {

    private GNDOM() {
    }

    /** The document's root element, or null when the text isn't XML. */
    static Node parseDOM(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An answer's first RESPONSE: {status, message (or null), the RESPONSE node}. The status is
     * OK, NO_MATCH or ERROR; an answer without a RESPONSE counts as an ERROR.
     */
    static Object[] parseResponse(Node root) {
        Node response = "RESPONSE".equals(root.getNodeName()) ? root : singleChildNodeNamed(root, "RESPONSE");
        if (response == null) {
            return new Object[] {"ERROR", "no RESPONSE in the answer", root};
        }
        return new Object[] {attributeValue(response, "STATUS"), optionalSingleChildNodeValue(response, "MESSAGE"), response};
    }

    static ArrayList<Node> childNodesNamed(Node node, String name) {
        ArrayList<Node> children = new ArrayList<Node>();
        if (node == null) {
            return children;
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                children.add(child);
            }
        }
        return children;
    }

    /** The first child of that name, or null. */
    static Node singleChildNodeNamed(Node node, String name) {
        ArrayList<Node> children = childNodesNamed(node, name);
        return children.isEmpty() ? null : children.get(0);
    }

    /** The text of the one child of that name, which the answer must hold. */
    static String singleChildNodeValue(Node node, String name) {
        Node child = singleChildNodeNamed(node, name);
        GNAssert.Assert(child != null, "no " + name + " in the answer");
        return getNodeValue(child);
    }

    static String optionalSingleChildNodeValue(Node node, String name) {
        Node child = singleChildNodeNamed(node, name);
        return child == null ? null : getNodeValue(child);
    }

    /** The attribute's value, "" when it is absent. */
    static String attributeValue(Node node, String name) {
        return node instanceof Element ? ((Element) node).getAttribute(name) : "";
    }

    static String getNodeValue(Node node) {
        return node.getTextContent();
    }
}
