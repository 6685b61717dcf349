/*
 * Style one node inherits while spans are applied: three flags, an optional color, a pixel size
 * where 0 means unset, and an optional link url.
 */
package app.imageutil;

// HTML样式模型
public final class UrlRouter {
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public Integer color = null;
    public int size = 0;
    public String url = null;

    public UrlRouter() {}

    public UrlRouter(UrlRouter other) {
        this.bold = other.bold;
        this.italic = other.italic;
        this.underline = other.underline;
        this.color = other.color;
        this.size = other.size;
    }
}
