/*
 * Clickable span that passes the url held by its style to the listener on click; with no listener,
 * a click does nothing.
 */
package app.imageutil;

import android.text.style.ClickableSpan;
import android.view.View;

// 自定义LinkSpan类（带事件回调）
public final class LinkSpan extends ClickableSpan {
	public final UrlOpener listener;
	public final UrlRouter style;

	public LinkSpan(UrlOpener listener, UrlRouter style) {
		this.listener = listener;
		this.style = style;
	}

	@Override
	public final void onClick(View widget) {
		if (listener != null) {
			listener.onLinkClick(style.url);
		}
	}
}
