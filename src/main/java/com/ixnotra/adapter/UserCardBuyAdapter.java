/*
 * Lists card goods for purchase, one item_user_card_buy row each, with the title, description,
 * member price and a thumbnail. setData swaps in the caller's list and redraws. The only callback
 * is the buy button, which reports code 0 and the holder's adapter position through
 * OnButtonClickListener. The adapter starts with an empty list, so nothing is drawn until setData
 * is called.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.CardBean;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCardBuyAdapter extends RecyclerView.Adapter<UserCardBuyAdapter.ViewHolder> {
    private Context context;
    private List<CardBean.ListBean> listBeen;
    private OnButtonClickListener listener;

    public UserCardBuyAdapter(Context context) {
        this.context = context;
        listBeen = new ArrayList<>();
    }

    /**
     * Stores the given list itself, not a copy, and redraws every row. A null list would make
     * getItemCount throw.
     */
    public void setData(List<CardBean.ListBean> listBeen) {
        this.listBeen = listBeen;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listener=listener;
    }

    @Override
    public UserCardBuyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_card_buy, parent, false));
    }

    @Override
    public void onBindViewHolder(final UserCardBuyAdapter.ViewHolder holder, int position) {
        // The listener is replaced on every bind, so a recycled holder never keeps an earlier
        // row's handler. getAdapterPosition is read when the button is tapped, so the index is
        // current, or -1 if the row is being removed. That -1 is passed on unchanged.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(0,holder.getAdapterPosition());
                }
            }
        });
        holder.tvTitle.setText(listBeen.get(position).getTcardgoods().getTname());
        holder.tvDescribe.setText(listBeen.get(position).getTcardgoods().getTcontent());
        holder.tvPrice.setText("¥" + listBeen.get(position).getTcardgoods().getTmembermoney());
        // The thumbnail URL is the prefix returned by SharePreferenceUtil for "timagehost" with
        // the mini image path appended. For example, prefix P and path b.png give Pb.png.
        String imgPrefix = SharePreferenceUtil.get(context, "http://img.carwash.example/", "timagehost", "setting");
        String img = imgPrefix + listBeen.get(position).getTcardgoods().getTminiimage();
        ImageUtil.loadThumbImage(context, img, holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return listBeen.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescribe;
        ImageView ivImg;
        TextView tvPrice;
        Button btnBuy;

        ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            btnBuy = (Button) itemView.findViewById(R.id.btn_buy);
        }
    }
}
