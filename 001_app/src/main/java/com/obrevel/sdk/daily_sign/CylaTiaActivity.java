package com.obrevel.sdk.daily_sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.sdk.R;

import app.cylatia.CylaTiaPresenter;
import app.sdk.home.callback.BaseActivity;

/**
 * 每日签到: opening the page signs today in; the days of the week show their rewards, and the box
 * opens once enough days are signed.
 */
public class CylaTiaActivity extends BaseActivity implements View.OnClickListener {

    public CylaTiaPresenter presenter;
    public View loadingView;
    public View errorView;
    public View contentView;
    public TextView signDaysView;
    public ViewGroup daysContainer;
    public TextView boxButton;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CylaTiaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_daily_sign);
        loadingView = findViewById(R.id.loading_progressBar);
        errorView = findViewById(R.id.net_err_lay);
        contentView = findViewById(R.id.success_lay);
        signDaysView = findViewById(R.id.tv_sign_days);
        daysContainer = findViewById(R.id.container_days);
        boxButton = findViewById(R.id.btn_open_box);
        boxButton.setOnClickListener(this);
        findViewById(R.id.fail_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        presenter = new CylaTiaPresenter(this);
        presenter.signIn(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_open_box) {
            presenter.openBox();
        } else if (id == R.id.fail_btn) {
            presenter.signIn(true);
        } else if (id == R.id.maintab_activity_head_left_btn) {
            finish();
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    public void bindData(CylaTiaModel.SignData data) {
        signDaysView.setText(getString(R.string.obrevel_sign_days, data.sign_days));
        daysContainer.removeAllViews();
        if (data.days != null) {
            for (CylaTiaModel.SignDay day : data.days) {
                View item = View.inflate(this, R.layout.obrevel_daily_sign_day_item, null);
                ((TextView) item.findViewById(R.id.tv_day)).setText(getString(R.string.obrevel_sign_day, day.day));
                ((TextView) item.findViewById(R.id.tv_reward)).setText(day.reward);
                item.setSelected(day.signed);
                daysContainer.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        boxButton.setEnabled(data.canOpenBox());
        boxButton.setText(data.box_opened ? getString(R.string.obrevel_box_opened) : getString(R.string.obrevel_open_box, data.box_days));
    }
}
