package app.task.permission;

import app.task.core.impl.info.CpaTaskInfo2;

/** The permission check of a CPA task passed: the task goes on to the install step. */
public class CpaPermissionResult extends CpaTaskInfo2 {
}
