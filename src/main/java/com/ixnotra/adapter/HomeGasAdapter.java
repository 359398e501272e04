/*
 * Shows up to nine GoodsBean prices as a single-choice grid, cycling through eight background and
 * text-color styles by position. Selection is kept both in each item's clicked flag, which picks
 * the pressed background on bind, and in currentClickItem. A tap moves the flag, tells the
 * listener and redraws the previously selected row.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.util.OnButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeGasAdapter extends RecyclerView.Adapter<HomeGasAdapter.ViewHolder> {
    private Context context;
    private OnButtonClickListener listener;
    private List<GoodsBean> lists;
    /**
     * Eight styles indexed by position % 8; bgPres holds the selected variants in the same order,
     * and colors holds the text color for each.
     */
    private int[] bgs = {R.drawable.ic_home_gas_1, R.drawable.ic_home_gas_2, R.drawable.ic_home_gas_3, R.drawable.ic_home_gas_4, R.drawable.ic_home_gas_5, R.drawable.ic_home_gas_6, R.drawable.ic_home_gas_7, R.drawable.ic_home_gas_8};
    private int[] bgPres = {R.drawable.ic_home_gas_1_pre, R.drawable.ic_home_gas_2_pre, R.drawable.ic_home_gas_3_pre, R.drawable.ic_home_gas_4_pre, R.drawable.ic_home_gas_5_pre, R.drawable.ic_home_gas_6_pre, R.drawable.ic_home_gas_7_pre, R.drawable.ic_home_gas_8_pre};
    private int[] colors = {0xffffffff, 0xff1e8cd6, 0xff5e71a9, 0xffd11923, 0xfffef232, 0xff58992a, 0xffe06c26, 0xff3facba};
    /**
     * currentClickItem starts at 0, so a tap on row 0 is ignored until another row has been
     * chosen.
     */
    private int lastClickItem = 0;
    private int currentClickItem = 0;

    public HomeGasAdapter(Context context) {
        this.context = context;
        lists = new ArrayList<>();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<GoodsBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_gas, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvPrice.setText("¥" + lists.get(position).getOriginalPrice());
        // Position 8, the ninth and last row shown, wraps to index 0 and shares the first row's
        // style.
        int index = position % 8;
        if (lists.get(position).isClicked()) {
            holder.tvPrice.setBackgroundResource(bgPres[index]);
        } else {
            holder.tvPrice.setBackgroundResource(bgs[index]);
        }
        holder.tvPrice.setTextColor(colors[index]);
        holder.tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the current row does nothing, and so does any tap when no listener is
                // set, so the selection moves only while a listener is present.
                if (holder.getAdapterPosition() != currentClickItem) {
                    if (listener != null) {
                        lastClickItem = currentClickItem;
                        currentClickItem = holder.getAdapterPosition();
                        // The flags change before the listener runs, so it sees the new selection.
                        // The tapped row gets its pressed background directly, and only the old
                        // row is rebound through notifyItemChanged.
                        lists.get(lastClickItem).setClicked(false);
                        lists.get(currentClickItem).setClicked(true);
                        int index = holder.getAdapterPosition() % 8;
                        listener.onClick(0, holder.getAdapterPosition());
                        holder.tvPrice.setBackgroundResource(bgPres[index]);
                        notifyItemChanged(lastClickItem);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine; items beyond that are never shown.
        return lists.size() <= 9 ? lists.size() : 9;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
