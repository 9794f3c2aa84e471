/*
 * Link record of ids, href, type and names; debugString renders all four on one line, with
 * Arrays.toString printing "null" for a missing array instead of throwing.
 */
package com.zentevio.net.json.parser.albums;

import java.util.Arrays;

public class Link {
    public String[] ids;
    public String href;
    public String type;
    public String[] names;

    public String debugString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Link{");
        sb.append("ids=").append(Arrays.toString(ids));
        sb.append(", href='").append(href).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", names=").append(Arrays.toString(names));
        sb.append('}');
        return sb.toString();
    }
}
