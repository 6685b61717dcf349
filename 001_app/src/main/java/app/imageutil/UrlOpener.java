package app.imageutil;

/**
* @summary: 与带url的span关联的富文本控件点击事件
*/
public interface UrlOpener {

  // 点击span控件后回调
  void onLinkClick(String url);
}
