package com.obrevel.sdk.cpl_task;

import java.io.Serializable;

/**
 * A task of the platform as its screens hand it on (the in-SDK browser gets it for a task signed
 * by visiting its page).
 */
public class DrareBexBean implements Serializable {
    public String task_id;
    public String rewards;
}
