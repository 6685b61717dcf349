/*
 * Callback interface that hands a JSON object of ids to onIdsValid.
 */
package com.sl.floatingwindow;

import com.alibaba.fastjson.JSONObject;

public interface AppIdsUpdater {
    void onIdsValid(JSONObject ids);
}
