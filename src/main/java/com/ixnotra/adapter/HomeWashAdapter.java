/*
 * Binds CardBean.ListBean entries to the same item_home_detail row layout as the store goods list,
 * filling image, name, member price and detail from each entry's tcardgoods. When the card-goods
 * package has trob equal to 1, a progress panel shows how much of trobresetcount has been sold. A
 * fully sold row is greyed with its buy button hidden. Only the buy button reports taps, through
 * OnButtonClickListener with code 0 and the adapter position.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.CardBean;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HomeWashAdapter extends RecyclerView.Adapter<HomeWashAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty so nothing is drawn before setData. setData stores the caller's list itself,
     * which must not be null because getItemCount calls size on it.
     */
    private List<CardBean.ListBean> lists;

    private OnButtonClickListener listener;

    public HomeWashAdapter(Context context) {
        this.context = context;
        this.lists = new ArrayList<>();
    }

    public void setData(List<CardBean.ListBean> list) {
        this.lists = list;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The image URL joins the string SharePreferenceUtil.get returns for the timagehost
        // setting with the card goods' relative image path.
        String img = SharePreferenceUtil.get(context, "http://img.cdn.example/", "timagehost", "setting")
                + lists.get(position).getTcardgoods().getTimage();
        ImageUtil.loadThumbImage(context, img, holder.ivImg);

        holder.tvTitle.setText(lists.get(position).getTcardgoods().getTname());
        holder.tvPrice.setText(String.valueOf(lists.get(position).getTcardgoods().getTmembermoney()));
        holder.tvDescribe.setText(lists.get(position).getTcardgoods().getTdetail());

        // Each branch resets the colour filter, colours and visibilities so a recycled holder does
        // not keep the previous item's sold-out or open look.
        if (lists.get(position).getTcardgoodspackage().getTrob() == 1) {
            holder.flProgress.setVisibility(View.VISIBLE);
            holder.tvRobNum.setVisibility(View.VISIBLE);
            // The share sold here is tsalecount / trobresetcount.
            double soldShare = (double) lists.get(position).getTcardgoods().getTsalecount() /
                    lists.get(position).getTcardgoodspackage().getTrobresetcount();
            // The sold-out branch is taken when tsalecount equals trobresetcount, e.g. 50 / 50 =
            // 1.0. For 15 sold of 50 the share is 0.3, so the else branch sets the bar to 30 and
            // the label to 30%.
            if (soldShare == 1) {
                holder.ivImg.setColorFilter(Util.setBitmapSaturation(0));
                holder.tvBuy.setVisibility(View.GONE);
                holder.pbProgress.setVisibility(View.GONE);
                holder.tvProgress.setVisibility(View.GONE);
                holder.tvPrice.setTextColor(0xFF333333);
                holder.tvCurrency.setTextColor(0xFF333333);
            } else {
                holder.ivImg.setColorFilter(null);
                holder.tvBuy.setVisibility(View.VISIBLE);
                holder.pbProgress.setVisibility(View.VISIBLE);
                holder.tvProgress.setVisibility(View.VISIBLE);
                holder.tvPrice.setTextColor(0xFFE51C23);
                holder.tvCurrency.setTextColor(0xFFE51C23);
                // The int cast truncates the percentage, so 0.295 shows as 29.
                holder.pbProgress.setProgress((int) (100 * soldShare));
                holder.tvProgress.setText((int) (100 * soldShare) + "%");
            }
            holder.tvRobNum.setText("每日8:30秒杀 限量" + lists.get(position).getTcardgoodspackage().getTrobresetcount() + "张");
        } else {
            holder.ivImg.setColorFilter(null);
            holder.tvPrice.setTextColor(0xFFE51C23);
            holder.tvCurrency.setTextColor(0xFFE51C23);
            holder.tvBuy.setVisibility(View.VISIBLE);
            holder.tvRobNum.setVisibility(View.GONE);
            // Hiding the frame also hides the progress bar and percentage inside it, so those are
            // not reset in this branch.
            holder.flProgress.setVisibility(View.GONE);
        }

        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when the tap happens, so it is correct even if rows
                    // shifted after binding.
                    listener.onClick(0, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvBuy;
        private ProgressBar pbProgress;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvDescribe;
        private TextView tvRobNum;
        private TextView tvProgress;
        private FrameLayout flProgress;
        private TextView tvCurrency;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.progress);
            tvBuy = (TextView) itemView.findViewById(R.id.tv_buy);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            tvRobNum = (TextView) itemView.findViewById(R.id.tv_rob_num);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            flProgress = (FrameLayout) itemView.findViewById(R.id.fl_progress);
            tvCurrency = (TextView) itemView.findViewById(R.id.tv_1);
        }
    }
}
