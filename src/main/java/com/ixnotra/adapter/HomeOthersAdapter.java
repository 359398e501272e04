/*
 * Binds a list of StoreGoodsBean.ListBean entries to item_home_detail rows in a RecyclerView,
 * showing each goods' image, name, member price and detail. When the entry's package has trob
 * equal to 1, the row also gets a limited-quantity panel with a sold-share progress bar, and a
 * fully sold row is greyed out with its buy button hidden. The owner supplies data through
 * setData. It receives taps through OnButtonClickListener with code 0 for the buy button or 1 for
 * the row itself, plus the adapter position.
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
import com.ixnotra.bean.StoreGoodsBean;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HomeOthersAdapter extends RecyclerView.Adapter<HomeOthersAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setData. setData stores the caller's list
     * itself, so it must not be null, because getItemCount calls size on it.
     */
    private List<StoreGoodsBean.ListBean> lists;

    /**
     * Null until setOnButtonClickListener is called; both click handlers check for null, so taps
     * before then are ignored.
     */
    private OnButtonClickListener listener;

    public HomeOthersAdapter(Context context) {
        this.context = context;
        this.lists = new ArrayList<>();
    }

    public void setData(List<StoreGoodsBean.ListBean> list) {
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
        // setting with the goods' relative mini-image path.
        String img = SharePreferenceUtil.get(context, "http://img.cdn.example/", "timagehost", "setting")
                + lists.get(position).getTgoods().getTminiimage();
        ImageUtil.loadThumbImage(context, img, holder.ivImg);

        holder.tvTitle.setText(lists.get(position).getTgoods().getTname());
        holder.tvPrice.setText(String.valueOf(lists.get(position).getTgoods().getTmembermoney()));
        holder.tvDescribe.setText(lists.get(position).getTgoods().getTdetail());

        // Every branch below sets the colour filter, text colours and visibilities again because
        // holders are recycled. Without these resets, a row reused from a sold-out item would keep
        // its grey image and hidden buy button.
        if (lists.get(position).getTgoodspackage().getTrob() == 1) {
            holder.flProgress.setVisibility(View.VISIBLE);
            holder.tvRobNum.setVisibility(View.VISIBLE);
            // The share sold is (trobresetcount - ttotalnum) / trobresetcount.
            double soldShare = (double) (lists.get(position).getTgoodspackage().getTrobresetcount() -
                    lists.get(position).getTgoods().getTtotalnum()) / lists.get(position).getTgoodspackage().getTrobresetcount();
            // Worked example: trobresetcount 50 and ttotalnum 20 give (50 - 20) / 50 = 0.6, so the
            // else branch shows 60 and 60%. A ttotalnum of 0 gives 1.0 and takes this sold-out
            // branch.
            if (soldShare >= 1) {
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
                // The int cast truncates, so a share of 0.666 shows as 66, not 67.
                holder.pbProgress.setProgress((int) (100 * soldShare));
                holder.tvProgress.setText((int) (100 * soldShare) + "%");
            }
            holder.tvRobNum.setText("每日8：30秒杀 限量" + lists.get(position).getTgoodspackage().getTrobresetcount() + "张");
        } else {
            // Without the trob flag the whole progress frame is hidden, so pbProgress and
            // tvProgress need no reset of their own here.
            holder.ivImg.setColorFilter(null);
            holder.tvPrice.setTextColor(0xFFE51C23);
            holder.tvCurrency.setTextColor(0xFFE51C23);
            holder.tvBuy.setVisibility(View.VISIBLE);
            holder.tvRobNum.setVisibility(View.GONE);
            holder.flProgress.setVisibility(View.GONE);
        }

        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays right after items move. It is RecyclerView.NO_POSITION if the row was
                    // removed before the tap is handled.
                    listener.onClick(0, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(1, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById;
     * tvCurrency is the view with id tv_1, coloured together with the price.
     */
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
