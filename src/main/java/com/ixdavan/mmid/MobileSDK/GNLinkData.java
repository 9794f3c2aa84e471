package com.ixdavan.mmid.MobileSDK;

import org.w3c.dom.Node;

import java.util.ArrayList;

/** An id of the matched album or track in another catalogue (an answer's XID, by its DATASOURCE). */
public class GNLinkData {

    private final String source;
    private final String id;

    GNLinkData(String source, String id) {
        this.source = source;
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public String getId() {
        return id;
    }

    static GNLinkData[] parseLinkData(Node node) {
        ArrayList<GNLinkData> links = new ArrayList<GNLinkData>();
        for (Node xid : GNDOM.childNodesNamed(node, "XID")) {
            links.add(new GNLinkData(GNDOM.attributeValue(xid, "DATASOURCE"), GNDOM.getNodeValue(xid)));
        }
        return links.toArray(new GNLinkData[links.size()]);
    }
}
