package app.task.permission;

import app.task.core.impl.info.CplTaskInfo;

/** The permission check of a CPL task passed: the task goes on to the install step. */
public class CplPermissionResult extends CplTaskInfo {
}
