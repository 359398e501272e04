/*
 * Binds purchased card goods into RecyclerView rows, pairing each goods entry with the order
 * record at the same index. setData swaps in both lists and refreshes the rows. onBindViewHolder
 * reads the title and thumbnail from the goods entry, and the purchase time and car-number binding
 * from the order entry. Rows whose order is not yet bound to a car number are highlighted and pass
 * taps to the registered listener.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.WashOrderTicketBean;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UserCardShopOrderAdapter extends RecyclerView.Adapter<UserCardShopOrderAdapter.ViewHolder> {


    private Context context;
    private List<WashOrderTicketBean.TbcardgoodsBean> goodsLists;//商品实体类集合
    private List<WashOrderTicketBean.TbcardrecordBean> orderLists;//订单实体类集合
    private OnButtonClickListener listener;

    public UserCardShopOrderAdapter(Context context) {
        this.context = context;
        goodsLists = new ArrayList<>();
        orderLists = new ArrayList<>();
    }

    /**
     * Stores the caller's lists as given. They must be index-aligned, and the goods list must hold
     * at least as many items as the order list, because the row count comes from the orders alone.
     */
    public void setData(List<WashOrderTicketBean.TbcardgoodsBean> goodsLists, List<WashOrderTicketBean.TbcardrecordBean> orderLists) {
        this.goodsLists = goodsLists;
        this.orderLists = orderLists;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_card_shop_order,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvTitle.setText(goodsLists.get(position).get_tname());
        holder.tvTime.setText("购买时间：");
        // The time label is set first and the formatted order date is then appended, so a recycled
        // row never keeps text from its previous binding.
        holder.tvTime.append(Util.getFormatDate(orderLists.get(position).get_tdate(), "yyyy-MM-dd HH:mm:ss"));
        //图片服务器地址取自设置，未设置时使用默认地址
        String img = SharePreferenceUtil.get(context,"http://img.carwash.example/","timagehost","setting") + (goodsLists.get(position).get_tminiimage());
        // The thumbnail URL is the image host string followed directly by the goods entry's
        // relative mini-image path.
        ImageUtil.loadThumbImage(context,img,holder.ivImg);
        if(orderLists.get(position).is_tisbind()){
            holder.tvCarNo.setText("车牌号：");
            holder.tvCarNo.append(String.valueOf(orderLists.get(position).get_tbindcarno()));
            holder.cvCard.setCardBackgroundColor(0xFFFFFFFF);//白色
        }else {
            holder.cvCard.setCardBackgroundColor(0xFFFFCC80);//未绑定时高亮显示
            holder.tvCarNo.setText("请先绑定车牌号");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The position is read at tap time, not captured at bind time, so a row
                        // shifted by later inserts or removals reports its current index. Code 0
                        // is the only action code this adapter sends.
                        listener.onClick(0,holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the order list only.
        return orderLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        CardView cvCard;
        TextView tvTitle;
        TextView tvCarNo;
        TextView tvTime;
        ImageView ivImg;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCarNo = itemView.findViewById(R.id.tv_car_no);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivImg = itemView.findViewById(R.id.iv_img);
            cvCard = itemView.findViewById(R.id.cv_order);
        }


    }
}
