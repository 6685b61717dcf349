package com.valtebex.ibxmodule;

/**
 * post 监听器
 */

public interface IBXListener {
    /**
     * 获取成功
     *
     * @param url url
     */
    void success(String url);

    /**
     * post 失败
     *
     * @param obj 错误信息等
     */
    void failed(Object obj);
}
