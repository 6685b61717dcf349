/*
 * Holds a single ListBean entry together with an obrevel_id string.
 */
package com.obrevel.sdk.list;

public class SingleCplModelBean {
    public ListBean singleCpl;
    public String obrevel_id;
}
