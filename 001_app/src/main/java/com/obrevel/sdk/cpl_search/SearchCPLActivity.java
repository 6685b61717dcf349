package com.obrevel.sdk.cpl_search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CplTaskBean;

import java.util.ArrayList;
import java.util.List;

import app.cpl.feedback.CplTaskListAdapter;
import app.sdk.home.callback.BaseActivity;
import app.sdk.home.util.DensityUtil;
import app.task.adapter2.SearchClickListener;

/**
 * 搜索CPL任务, over the tasks it is given, with the recommended ones as search words.
 */
public class SearchCPLActivity extends BaseActivity implements View.OnClickListener {
    public EditText searchInput;
    public View searchButton;
    public View emptyView;
    public CplTaskListAdapter adapter = new CplTaskListAdapter();
    public ArrayList<CplTaskBean> tasks;

    public static void start(Activity activity, List<CplTaskBean> tasks, List<CplTaskBean> recommend) {
        Intent intent = new Intent(activity, SearchCPLActivity.class);
        intent.putExtra("tasks", tasks == null ? new ArrayList<CplTaskBean>() : new ArrayList<>(tasks));
        intent.putExtra("recommend", recommend == null ? new ArrayList<CplTaskBean>() : new ArrayList<>(recommend));
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_search_cpl);
        tasks = (ArrayList<CplTaskBean>) getIntent().getSerializableExtra("tasks");
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        searchInput = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        ((ListView) findViewById(R.id.lv_result)).setAdapter(adapter);
        LinearLayout words = findViewById(R.id.layout_words);
        for (CplTaskBean bean : (ArrayList<CplTaskBean>) getIntent().getSerializableExtra("recommend")) {
            TextView word = new TextView(this);
            int p = DensityUtil.getInstance().dp(8);
            word.setPadding(p, p / 2, p, p / 2);
            word.setText(bean.name);
            word.setOnClickListener(new SearchClickListener(this, bean.name));
            words.addView(word);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (v.getId() == R.id.btn_search) {
            search(searchInput.getText().toString().trim());
        }
    }

    /** The game tasks whose name holds the query; category rows are left out. */
    public void search(String query) {
        if (query.isEmpty()) {
            return;
        }
        ArrayList<CplTaskBean> found = new ArrayList<>();
        for (CplTaskBean bean : tasks) {
            if (!bean.isCategoryType() && bean.name != null && bean.name.contains(query)) {
                found.add(bean);
            }
        }
        adapter.tasks = found;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
