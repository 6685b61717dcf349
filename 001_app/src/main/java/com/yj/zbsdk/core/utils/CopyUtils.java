/*
 * Copies plain text to the system clipboard and reads the first clip item back as text, using the
 * context from Utils.getAppContext.
 */
package com.yj.zbsdk.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class CopyUtils {

    public static void copyText(TextView tv) {
        copyText(tv.getText().toString());
    }

    /**
     * Replaces the current primary clip with a plain-text clip labelled "Label".
     */
    public static void copyText(String text) {

        ClipboardManager cm = (ClipboardManager) Utils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(mClipData);
    }
    /**
     * Returns the first item's text. It returns null when there is no clip or the text is empty,
     * and "" when reading throws, so callers must handle both outcomes.
     */
    public static String getCopyContent(){
        try{
            ClipboardManager cm = (ClipboardManager) Utils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cm.getPrimaryClip();
            if (clipData!=null&&clipData.getItemCount()>0&&clipData.getItemAt(0)!=null){
                ClipData.Item item = clipData.getItemAt(0);
                if (!TextUtils.isEmpty(item.getText())){
                    return String.valueOf(item.getText());
                }
            }
        }catch (Exception e){
            return "";
        }
        return null;
    }
}
