/*
 * Wraps the single TaskManageTaskItem that showItem reads.
 */
package com.obrevel.sdk.question_task;

import com.obrevel.sdk.download.TaskManageTaskItem;

public class QuestionTaskItemModelBean {
    public TaskManageTaskItem item;
}
