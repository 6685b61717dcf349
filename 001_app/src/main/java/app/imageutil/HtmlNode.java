/*
 * Node of the parsed markup tree. It is either an element with a tag, attribute map and child
 * list, or a text leaf whose text is set while the other three fields are null.
 */
package app.imageutil;

import java.util.HashMap;
import java.util.List;

// HTML解析节点
public final class HtmlNode {
    public final String tag;
    public final HashMap attributes;
    public final List children;
    public final String text;

    public HtmlNode(String tag, HashMap attributes, List children) {
        this.tag = tag;
        this.attributes = attributes;
        this.children = children;
        this.text = null;
    }

    public HtmlNode(String text) {
        this.tag = null;
        this.attributes = null;
        this.children = null;
        this.text = text;
    }
}
