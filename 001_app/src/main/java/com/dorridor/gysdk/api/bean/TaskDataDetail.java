package com.dorridor.gysdk.api.bean;

import java.io.Serializable;

/**
 * Extra info of a task; for a search task, content is what is searched.
 */
public class TaskDataDetail implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
