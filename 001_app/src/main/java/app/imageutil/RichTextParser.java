/*
 * Turns a small HTML-like markup into styled text in two passes. parseHtmlNodes uses regexes to
 * split the string into a tree of text and element nodes. applySpans walks that tree, appending
 * text to a SpannableStringBuilder while each element adds its style to a copy of its parent's. A
 * node's spans cover the text of all its descendants, so nested styles stack, and links report
 * clicks to the given UrlOpener.
 */
package app.imageutil;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// HTML标签解析器
public abstract class RichTextParser {

    // 标签正则表达式
    public static final Pattern TAG_PATTERN = Pattern.compile(
        // 捕获标签名、属性与内容，闭合标签通过\1引用标签名
        "<([a-zA-Z][a-zA-Z0-9]*)(?:\\s+([^>]*))?>" + "([\\s\\S]*?)" + "</\\1>", 
        Pattern.DOTALL
    );

    // 属性正则表达式
    public static final Pattern ATTR_PATTERN = Pattern.compile(
        "([a-zA-Z-]+)\\s*=\\s*[\"']([^\"']*)[\"']"
    );

	public static final int RED_COLOR = Color.parseColor("#FFFF3B30");
	public static final int BLUE_COLOR = Color.parseColor("#FF0778FB");

	private static final Pattern urlPattern = Patterns.WEB_URL;

    // 解析HTML为节点树（支持嵌套） 
    public static ArrayList parseHtmlNodes(String html) {
        ArrayList nodes = new ArrayList<>();
        int index = 0;
        int length = html.length();

        // Each pass searches a substring starting at index, so matcher offsets are relative to
        // index; start is the length of the text before the tag.
        while (index < length) {
            // The lazy body and \1 pair a tag with the first closing tag of the same name. With
            // "<b>x<b>y</b>z</b>", the outer b gets "x<b>y" as plain text and "z</b>" follows as
            // text; unclosed tags stay literal.
            Matcher matcher = TAG_PATTERN.matcher(html.substring(index));

            if (matcher.find()) {
                // 添加前导文本
                int start = matcher.start();
                if (start > 0) {
                    nodes.add(new HtmlNode(
                        html.substring(index, index + start)
                    ));
                }

                // 解析标签
                String tag = matcher.group(1);
                // Group 2 is null when the tag has no attributes; TextUtils.isEmpty treats null as
                // empty.
                String attrString = matcher.group(2);
                HashMap attrs = new HashMap<>();
                if (!TextUtils.isEmpty(attrString)) {
                    Matcher attrMatcher = ATTR_PATTERN.matcher(attrString);
                    while (attrMatcher.find()) {
                        // Only quoted values are captured, a value can't contain either quote, and
                        // a repeated name keeps its last value.
                        attrs.put(attrMatcher.group(1), attrMatcher.group(2));
                    }
                }

                // 递归解析内部内容
                String content = matcher.group(3);
                // Recursion depth follows the nesting depth of the markup.
                List children = parseHtmlNodes(content);

                nodes.add(new HtmlNode(tag, attrs, children));
                // end is relative to the substring, so adding it moves index past the closing tag.
                index += matcher.end();
            } else {
                // 添加剩余文本
                if (index < length) {
                    nodes.add(new HtmlNode(html.substring(index)));
                }
                break;
            }
        }
        return nodes;
    }

    // 应用Span样式
    public static void applySpans(List nodes, SpannableStringBuilder builder, 
                                  UrlRouter style, UrlOpener eventListener) {
        // Every element must be an HtmlNode, as parseHtmlNodes produces. For "<b>Hi
        // <red>there</red></b>", the red child sets bold and red over 3–8, then b sets bold over
        // 0–8.
        for (HtmlNode node : (List<HtmlNode>) nodes) {
            // start is recorded before appending, so the spans below cover exactly this node's
            // output.
            int start = builder.length();
			// Each node styles a fresh copy, so siblings never see each other's tags. url is not
			// copied, so text inside a link gets no LinkSpan of its own; the parent's span already
			// covers it.
			UrlRouter currentStyle = new UrlRouter(style); // 传递父级样式

			String tag = node.tag;
            if (tag != null) {
                HashMap attrs = node.attributes;
                // Tag names match case-insensitively. Unknown tags add no style, but their content
                // is still rendered.
                switch (tag.toLowerCase()) {
                    // 基础标签处理
                    case "b":
						currentStyle.bold = true;
						break;
                    case "i":
						currentStyle.italic = true;
						break;
                    case "u":
						currentStyle.underline = true;
						break;

                    // 颜色标签处理
					case "red":
						currentStyle.color = RED_COLOR;
						break;
					case "blue":
						currentStyle.color = BLUE_COLOR;
						break;
                    // 链接标签处理
                    case "link":
						// 添加默认样式
						final int linkColor = BLUE_COLOR;
						currentStyle.color = linkColor;

						// 提取URL
						if (attrs != null && attrs.containsKey("href")) {
							final String url = (String) attrs.get("href");
							currentStyle.url = url;
						}
						break;

                    // 其他标签处理
                    case "size":
						if (attrs != null && attrs.containsKey("value")) {
							try {
								// AbsoluteSizeSpan takes this as pixels. An unparsable value falls
								// back to 14, and a missing value keeps the inherited size.
								currentStyle.size = Integer.parseInt((String) attrs.get("value"));
							} catch (NumberFormatException e) {
								currentStyle.size = 14; // 默认值
							}
						}
						break;

                    case "color":
						if (attrs != null && attrs.containsKey("value")) {
							try {
								// Accepts #RRGGBB, #AARRGGBB and the named colors Color.parseColor
								// knows; anything else gives black.
								currentStyle.color = Color.parseColor((String) attrs.get("value"));
							} catch (IllegalArgumentException e) {
								currentStyle.color = Color.BLACK; // 默认值
							}
						}
						break;
                }
            }

            // 添加节点文本内容
            if (node.text != null) {
				builder.append(node.text);
			} else if (node.children != null) {
				applySpans(node.children, builder, currentStyle, eventListener);
			}

			int end = builder.length();

            // 应用当前节点样式（包括普通样式）
            if (start < end) {
				if (!TextUtils.isEmpty(currentStyle.url)) {
					// The span holds currentStyle and reads its url when clicked.
					builder.setSpan(new LinkSpan(eventListener, currentStyle), start, end, 
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				if (currentStyle.bold) {
					builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (currentStyle.italic) {
					builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (currentStyle.underline) {
					builder.setSpan(new UnderlineSpan(), start, end, 
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (currentStyle.color != null) {
					builder.setSpan(new ForegroundColorSpan(currentStyle.color), start, end, 
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// A size of 0, the default, means unset, so no size span is added.
				if (currentStyle.size > 0) {
					builder.setSpan(new AbsoluteSizeSpan(currentStyle.size), start, end, 
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
        }
    }
}
