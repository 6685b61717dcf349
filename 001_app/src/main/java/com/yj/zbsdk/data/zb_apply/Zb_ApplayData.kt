/*
 * Holds one mutable id string, with data-class equality and copy.
 */
package com.yj.zbsdk.data.zb_apply

data class Zb_ApplayData( var id: String)
