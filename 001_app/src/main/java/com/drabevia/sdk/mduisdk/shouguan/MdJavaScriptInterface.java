package com.drabevia.sdk.mduisdk.shouguan;

/** The position code of the page that sent the user to a read task. */
public class MdJavaScriptInterface {
    public static String from_pos_code = "";
}
