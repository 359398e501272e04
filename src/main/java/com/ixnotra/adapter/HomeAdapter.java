/*
 * Binds a list of GoodsBean deals into ListView rows showing an image, title, deal price, original
 * price, stock left and a sold-percentage bar. Rows are recycled through a ViewHolder stored in
 * the view's tag, so each bind must reset every view state it can change. Taps go to one
 * OnButtonClickListener, with action 0 for the buy button and 1 for the row body. setData swaps
 * the list and redraws.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private OnButtonClickListener listener;
    private Context context;
    private List<GoodsBean> lists;

    public HomeAdapter(Context context) {
        this.context = context;
        lists = new ArrayList<>();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list rather than copying it, so later changes to that list show after the
     * next notifyDataSetChanged.
     */
    public void setData(List<GoodsBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row takes them back from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
            holder = new ViewHolder();
            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.btnBuy = (Button) convertView.findViewById(R.id.btn_buy);
            holder.tvRobPrice = (TextView) convertView.findViewById(R.id.tv_rob_price);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvRest = (TextView) convertView.findViewById(R.id.tv_rest);
            holder.tvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image URL is the stored "timagehost" setting, or a built-in default host, followed
        // by the item's relative image path.
        String img = SharePreferenceUtil.get(context, "http://img.carwash-service.example/", "timagehost", "setting") + lists.get(position).getImgUrl();
        ImageUtil.loadThumbImage(context, img, holder.ivImg);
        holder.tvTitle.setText(lists.get(position).getTitle());
        // Share already sold: robNum 20 with restNum 5 gives 15 / 20 = 0.75. A restNum of 0 or
        // less gives 1 or more, which means sold out. With robNum 0 and a restNum of 0 or more,
        // the result is NaN or negative infinity, which falls through to the last branch.
        double soldShare = ((double) lists.get(position).getRobNum() - (double) lists.get(position).getRestNum()) / (double) lists.get(position).getRobNum();
        // Sold out: hide the buy button and progress, turn the price text black and grey out the
        // image with the filter from Util.setBitmapSaturation(0).
        if (soldShare >= 1) {
            holder.btnBuy.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            holder.tvRobPrice.setTextColor(0xff000000);
            holder.tvProgress.setVisibility(View.GONE);
            holder.ivImg.setColorFilter(Util.setBitmapSaturation(0));
        } else if (soldShare >= 0) {
            // The filter is cleared here because a recycled row may still carry the sold-out
            // filter.
            holder.ivImg.setColorFilter(null);
            holder.btnBuy.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.tvRobPrice.setTextColor(0xffef6c00);
            holder.tvProgress.setVisibility(View.VISIBLE);
            // The cast truncates, so 0.756 shows as 75% and sets the progress to 75.
            holder.tvProgress.setText((int) (soldShare * 100) + "%");
            holder.progress.setProgress((int) (soldShare * 100));
        } else {
            holder.tvProgress.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
        }
        holder.tvRobPrice.setText(lists.get(position).getReducePrice() + "元");
        holder.tvPrice.setText("原价：" + lists.get(position).getMarketPrice());
        // The stock text shows only while restNum is positive.
        if (lists.get(position).getRestNum() > 0) {
            holder.tvRest.setText("剩余：" + lists.get(position).getRestNum());
            holder.tvRest.setVisibility(View.VISIBLE);
        } else {
            holder.tvRest.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so a recycled row reports its current position.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(0, position);
                }
            }
        });

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(1, position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivImg;
        private TextView tvTitle;
        private TextView tvProgress;
        private ProgressBar progress;
        private Button btnBuy;
        private TextView tvRobPrice;
        private TextView tvPrice;
        private TextView tvRest;
        private LinearLayout llItem;
    }
}
