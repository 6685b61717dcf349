package com.meltara.speech.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.util.ClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoGood;

import java.util.List;

/**
 * @description 直播商品列表
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodHolder> {

    public interface OnItemClickListener {
        void onItemClick(LiveVideoGood liveVideoGood);
    }

    public OnItemClickListener itemClickListener;
    private final List<LiveVideoGood> goods;

    public GoodsAdapter(List<LiveVideoGood> goods) {
        this.goods = goods;
    }

    @Override
    public GoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_item_live_good, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodHolder holder, int position) {
        final LiveVideoGood good = goods.get(position);
        holder.nameView.setText(good.getAdName());
        holder.priceView.setText("¥" + good.getPrice());
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(good);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    static class GoodHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView priceView;

        GoodHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.xlx_voice_tv_good_name);
            priceView = itemView.findViewById(R.id.xlx_voice_tv_good_price);
        }
    }
}
