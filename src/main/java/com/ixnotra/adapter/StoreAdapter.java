/*
 * Shows store goods in a RecyclerView, one item_store row per entry, with the title, the member
 * price and a thumbnail. The owner fills it through setData and receives clicks through a single
 * OnButtonClickListener. A tap on the row reports code -1 and a tap on the buy text reports code
 * 0, each with the row's position at click time. The adapter starts with an empty list, so
 * getItemCount is 0 before any data arrives.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.StoreGoodsBean;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    private Context context;
    private List<StoreGoodsBean.ListBean> infos;
    private OnButtonClickListener listener;

    public StoreAdapter(Context context) {
        this.context = context;
        infos = new ArrayList<>();
    }

    /**
     * Keeps a reference to the caller's list, not a copy, and redraws every row. Passing null
     * would make getItemCount throw.
     */
    public void setData(List<StoreGoodsBean.ListBean> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public StoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoreAdapter.ViewHolder holder, int position) {
        holder.tvTitle.setText(infos.get(position).getTgoods().getTname());
        holder.tvPrice.setText("¥" + infos.get(position).getTgoods().getTmembermoney());
        // The image URL is the prefix returned by SharePreferenceUtil for "timagehost" with the
        // goods' mini image path appended. For example, prefix P and path a.jpg give Pa.jpg.
        String img = SharePreferenceUtil.get(context, "http://img.carwash.example/", "timagehost", "setting")
                + infos.get(position).getTgoods().getTminiimage();
        ImageUtil.loadThumbImage(context, img, holder.ivImg);
        // Both listeners are set again on every bind, so a recycled holder never keeps an earlier
        // row's handler. getLayoutPosition is read when the row is tapped, so the index sent
        // follows any move made since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(-1, holder.getLayoutPosition());
                }
            }
        });
        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(0, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvPrice;
        TextView tvBuy;
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvBuy = (TextView) itemView.findViewById(R.id.tv_buy);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
