// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): one page of the task list.
package com.fendasz.moku.planet.source.bean;

import java.util.List;

public class ClientSampleTaskDataList {
    private int total;
    private List<ClientSampleTaskData> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ClientSampleTaskData> getList() {
        return list;
    }

    public void setList(List<ClientSampleTaskData> list) {
        this.list = list;
    }
}
