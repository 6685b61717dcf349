/*
 * Pairs a list of ListBean entries with an obrevel_id string.
 */
package com.obrevel.sdk.list;

import java.util.ArrayList;

public class ListModelBean {
    /**
     * 广告列表
     */
    public ArrayList<ListBean> list;
    /**
     * 自己的ID
     */
    public String obrevel_id;
}
