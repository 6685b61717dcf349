package com.obrevel.sdk.cpl_task;

import java.io.Serializable;

/**
 * A place of a CPL task's ranking: who stands there and what the place pays.
 */
public class DrareBexCplRankBean implements Serializable {
    public int rank;
    public String name;
    public String reward;
}
