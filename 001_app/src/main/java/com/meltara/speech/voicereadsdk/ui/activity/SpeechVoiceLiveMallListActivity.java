/*
 * Lists live-stream goods for the ad passed in the intent under "data". The goods come from the
 * intent's "extra_goods_data" when it is present. Otherwise they are requested through
 * LiveVideoApi with a LiveGoodsCallback built on this activity. showAccessory refills goodsList in
 * place and notifies the adapter that was given that list. Tapping a good opens its page in
 * SpeechWebViewActivity and tracks the click. Closing slides the page out toward the bottom.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.page.LiveGoodsCallback;
import com.meltara.speech.util.ClickListener;
import com.meltara.speech.util.DisplayUtil;
import com.meltara.speech.util.StatusBarUtil;
import com.meltara.speech.widget.SpaceItemDecoration;
import com.meltara.speech.adapter.GoodsAdapter;
import com.meltara.speech.base.BaseActivity2;
import com.meltara.speech.track.EventTracker;
import com.meltara.speech.login.LiveVideoApi;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoGood;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeechVoiceLiveMallListActivity extends BaseActivity2 {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    // 商品列表视图
    public RecyclerView mallRecyclerView;
    public TextView adNameView;
    public ImageView backView;
    public GoodsAdapter adapter;
    public SingleAdDetailResult adDetail;

    // 商品列表
    public List<LiveVideoGood> goodsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this);
        setContentView(R.layout.xlx_voice_activity_live_mall_list);
        // The request below and the item-click handler both dereference adDetail, so the intent
        // must carry "data".
        adDetail = getIntent().getParcelableExtra("data");
        EventTracker.track("live_goods_list_show");
        // Must run before showAccessory, which needs adNameView and adapter to exist.
        initView();

        LiveVideoAccessory accessory = getIntent().getParcelableExtra("extra_goods_data");
        if (accessory == null) {
            // The accessory is requested with the ad's id and log id and the "normal" type. The
            // result goes to the callback, not to this method.
            new LiveVideoApi().requestAccessory(adDetail.adId, adDetail.logId, "normal", new LiveGoodsCallback(this));
        } else {
            showAccessory(accessory);
        }
    }

    public final void showAccessory(LiveVideoAccessory accessory) {
        adNameView.setText(accessory.getTitle());
        // Clearing before adding makes repeated calls replace the list instead of appending to it.
        goodsList.clear();
        goodsList.addAll(accessory.getAccessoryList());
        adapter.notifyDataSetChanged();
    }

    public final void initView() {
        mallRecyclerView = findViewById(R.id.xlx_voice_rv_mall_list);
        adNameView = findViewById(R.id.xlx_voice_tv_ad_name);
        backView = findViewById(R.id.xlx_voice_iv_back);

        mallRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mallRecyclerView.addItemDecoration(new SpaceItemDecoration(0, DisplayUtil.dpToPx(10f), DisplayUtil.dpToPx(10f), DisplayUtil.dpToPx(10f), DisplayUtil.dpToPx(10f), DisplayUtil.dpToPx(10f)));
        // ClickListener routes taps to onViewClick. Back simply closes the page, so the slide-out
        // in finish applies.
        backView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        adapter = new GoodsAdapter(goodsList);
        mallRecyclerView.setAdapter(adapter);
        adapter.itemClickListener = new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LiveVideoGood liveVideoGood) {
                // Opens the good's URL with its ad name, passing its numeric ad id as a string
                // through concatenation, and the parent ad's window-height proportion.
                SpeechWebViewActivity.start(SpeechVoiceLiveMallListActivity.this, liveVideoGood.getUrl(), adDetail, "", liveVideoGood.getAdName(), true, liveVideoGood.getAdId() + "", adDetail.windowHeightProportion);
                HashMap<String, Object> map = new HashMap<>();
                map.put("accessory_ad_id", liveVideoGood.getAdId());
                map.put("page_source", "list");
                // Tags the click as coming from the list page, keyed by the good's own ad id.
                EventTracker.track("live_goods_click", map);
            }
        };
    }

    @Override
    public void finish() {
        // The transition is set after super.finish so it applies to this close, whether it came
        // from the back view or the system back action.
        super.finish();
        overridePendingTransition(R.anim.xlx_voice_slide_in_bottom, R.anim.xlx_voice_slide_out_bottom);
    }
}
