/*
 * Shows GoodsBean entries as item_home_wash_card_times tiles with title, original price and a
 * usage line. Each tile's background is taken from a fixed palette by position. setData swaps in
 * the list, and the whole tile reports taps to OnButtonClickListener with code 0 and the adapter
 * position.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.util.OnButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeWashCarAdapter extends RecyclerView.Adapter<HomeWashCarAdapter.ViewHolder> {

    private Context context;
    private List<GoodsBean> lists;

    private OnButtonClickListener listener;

    /**
     * Six background colours indexed by position % 6, so position 7 gets the second entry and
     * position 12 the first. Changing the array length requires changing the modulus in
     * onBindViewHolder to match.
     */
    private int[] colors = new int[]{0xFFFA365D, 0xFFF89291, 0xFFF7B28A, 0xFFC3C1A3, 0xFF7BA493, 0xFF2B1F30};

    public HomeWashCarAdapter(Context context) {
        this.context = context;
        this.lists = new ArrayList<>();
    }

    public void setData(List<GoodsBean> list) {
        this.lists = list;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_wash_card_times, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(lists.get(position).getTitle());
        holder.tvPrice.setText(String.valueOf(lists.get(position).getOriginalPrice()));
        // A useTimes of -1 switches the line to the usefulDays count. Any other value, including
        // 0, is shown as a number of uses; for example, 5 gives (5)次.
        if (lists.get(position).getUseTimes() == -1) {
            holder.tvTimes.setText("绑定车牌享" + lists.get(position).getUsefulDays() + "天福利");
        } else {
            holder.tvTimes.setText("(" + lists.get(position).getUseTimes() + ")次");
        }
        // The colour repeats every six rows.
        holder.llMain.setBackgroundColor(colors[position % 6]);

        // A fresh listener is set on every bind, replacing the one left by the holder's previous
        // item, and it reads the position only when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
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

        private TextView tvName;
        private TextView tvPrice;
        private TextView tvTimes;
        private LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTimes = (TextView) itemView.findViewById(R.id.tv_times);
            llMain = (LinearLayout) itemView.findViewById(R.id.ll_main);
        }
    }
}
