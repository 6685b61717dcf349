package com.obrevel.sdk.home_page;

import com.obrevel.sdk.cpl_task.CplTaskBean;
import com.obrevel.sdk.utils.HomeEntryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's data: answer tasks, CPL tasks with their category rows, ongoing tasks, the
 * float and slide entries and the customer service link.
 */
public class SdkHomeModelBean {
    public ArrayList<TaskBean> task_list;
    public ArrayList<CplTaskBean> cpl_task_list;
    public ArrayList<TaskBean> ongoing_task_list;
    public ArrayList<CplTaskBean> recommend_list;
    public HomeEntryBean floatEntry;
    public HomeEntryBean slideEntry;
    public String customer_service;

    public boolean haveAnswerTask() {
        return task_list != null && !task_list.isEmpty();
    }

    public boolean haveCplTask() {
        return cpl_task_list != null && !cpl_task_list.isEmpty();
    }

    /** The category rows of the CPL list, in order. */
    public List<CplTaskBean> getCategory() {
        List<CplTaskBean> categories = new ArrayList<>();
        if (cpl_task_list != null) {
            for (CplTaskBean bean : cpl_task_list) {
                if (bean.isCategoryType()) {
                    categories.add(bean);
                }
            }
        }
        return categories;
    }

    /** The CPL tasks without the category rows. */
    public ArrayList<CplTaskBean> getAllTask() {
        ArrayList<CplTaskBean> tasks = new ArrayList<>();
        if (cpl_task_list != null) {
            for (CplTaskBean bean : cpl_task_list) {
                if (!bean.isCategoryType()) {
                    tasks.add(bean);
                }
            }
        }
        return tasks;
    }
}
