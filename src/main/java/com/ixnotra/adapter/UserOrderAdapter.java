/*
 * Shows a user's purchase records in one of three row layouts chosen per record: used, bound to a
 * car number, or normal. getItemViewType picks the type from the record's use state and the goods'
 * need-bind and is-bound flags. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills that holder's views. Normal rows can open a bind dialog or report taps
 * with an action code to the registered OnButtonClickListener, bound rows report taps with code 0,
 * and used rows are display only.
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
import com.ixnotra.bean.UserOrderBean;
import com.ixnotra.main.common.CommonBindDialog;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UserOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each entry carries a goods part and a goods-record part, and every bind step dereferences
     * both, so neither may be null.
     */
    private List<UserOrderBean.TrecordsBean> lists;
    private OnButtonClickListener listener;

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    //数据实体类大项分类
    private final int TYPE_NORMAL = 0;//默认
    private final int TYPE_IS_BIND = 1;//已经绑定车牌号
    private final int TYPE_IS_USED = 2;//已经使用过

    public UserOrderAdapter(Context context) {
        this.context = context;
        lists = new ArrayList<>();
    }

    /**
     * Replaces the list reference and redraws all rows. The list must not be null, since
     * getItemCount calls size() on it.
     */
    public void setData(List<UserOrderBean.TrecordsBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is one of the three TYPE_ values returned by getItemViewType, and any other
        // value falls back to the normal layout.
        switch (viewType) {
            case TYPE_NORMAL:
                holder = new Normal(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_order_normal, parent, false));
                break;
            case TYPE_IS_BIND:
                holder = new IsBinded(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_order_binded, parent, false));
                break;
            case TYPE_IS_USED:
                holder = new IsUsed(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_order_used, parent, false));
                break;
            default:
                holder = new Normal(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_order_normal, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        //图片服务器地址取自设置，未设置时使用默认地址
        String img = SharePreferenceUtil.get(context, "http://img.carwash.example/", "timagehost", "setting") + lists.get(position).getTgoods().getTminiimage();
        // The image URL is built once for every holder type. Which views get filled depends only
        // on the holder's runtime class, which matches the type getItemViewType returned for this
        // position.
        if (holder instanceof Normal) {
            ((Normal) holder).tvTitle.setText(lists.get(position).getTgoods().getTname());
            ((Normal) holder).tvPrice.setText("购买价格：");
            // Virtual-currency purchases show getTmoney, others getTmembermoney; both are cast to
            // int, dropping any fraction.
            if(lists.get(position).getTgoodsrecord().isTusevirtual()){
                ((Normal) holder).tvPrice.append(String.valueOf((int)lists.get(position).getTgoods().getTmoney()));
            }else{
                ((Normal) holder).tvPrice.append(String.valueOf((int)lists.get(position).getTgoods().getTmembermoney()));
            }
            // A use limit of 0 appends no available-amount text. Any other value is cast to int
            // and shown after the price.
            if (lists.get(position).getTgoodsrecord().getTuselimit() != 0) {
                ((Normal) holder).tvPrice.append("    可用金额：");
                ((Normal) holder).tvPrice.append(String.valueOf((int)lists.get(position).getTgoodsrecord().getTuselimit()));
            }
            ((Normal) holder).tvTime.setText("购买时间：");
            ((Normal) holder).tvTime.append(Util.getFormatDate(String.valueOf(lists.get(position).getTgoodsrecord().getTdate()), "yyyy-MM-dd HH:mm:ss"));
            ImageUtil.loadThumbImage(context, img, ((Normal) holder).ivImg);

            // In a normal row this flag being true means the record is not yet bound, because a
            // bound record that needs a car number gets TYPE_IS_BIND instead. The visible use
            // button opens the bind dialog for that record.
            if (lists.get(position).getTgoods().isTneedbind()) {
                ((Normal) holder).tvUse.setVisibility(View.VISIBLE);
                ((Normal) holder).tvUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives the record's id as a string, a fixed 0, and the
                        // goods name. Each is read at the tapped row's current adapter position.
                        CommonBindDialog dialog = new CommonBindDialog(context,R.style.NoBorderDialog,
                                String.valueOf(lists.get(holder.getAdapterPosition()).getTgoodsrecord().getTid()),0,
                                lists.get(holder.getAdapterPosition()).getTgoods().getTname());
                        dialog.show();
                    }
                });
            } else {
                ((Normal) holder).tvUse.setVisibility(View.GONE);
            }
            // Goods that need a car number get no row click here, so a recycled holder's listener
            // from a previous row is cleared.
            if (!lists.get(position).getTgoods().isTneedbind()) {//不需要车牌
                // Action code 0 reports a row without a use limit and code 1 a row with one. For
                // example, a record with use limit 0 sends (0, position), and the listener must
                // look the record up itself.
                if (lists.get(position).getTgoodsrecord().getTuselimit() == 0) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(0, holder.getAdapterPosition());
                            }
                        }
                    });
                } else {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(1, holder.getAdapterPosition());
                            }
                        }
                    });
                }
            } else {
                holder.itemView.setOnClickListener(null);
            }
        } else if (holder instanceof IsBinded) {
            ((IsBinded) holder).tvTitle.setText(lists.get(holder.getAdapterPosition()).getTgoods().getTname());
            ((IsBinded) holder).tvName.setText("姓名：");
            ((IsBinded) holder).tvName.append(lists.get(holder.getAdapterPosition()).getTgoodsrecord().getTbindname());
            ((IsBinded) holder).tvTel.setText("手机：");
            ((IsBinded) holder).tvTel.append(lists.get(holder.getAdapterPosition()).getTgoodsrecord().getTbindphone());
            ((IsBinded) holder).tvCarNo.setText("车牌号：");
            ((IsBinded) holder).tvCarNo.append(lists.get(holder.getAdapterPosition()).getTgoodsrecord().getTbindcarno());
            // Bound rows show the name, phone and car number stored on the record, followed by the
            // same price and available-amount text as normal rows.
            ImageUtil.loadThumbImage(context, img, ((IsBinded) holder).ivImg);
            ((IsBinded) holder).tvPrice.setText("购买价格：");
            if(lists.get(position).getTgoodsrecord().isTusevirtual()){
                ((IsBinded) holder).tvPrice.append(String.valueOf((int)lists.get(position).getTgoods().getTmoney()));
            }else{
                ((IsBinded) holder).tvPrice.append(String.valueOf((int)lists.get(position).getTgoods().getTmembermoney()));
            }
            if (lists.get(position).getTgoodsrecord().getTuselimit() != 0) {
                ((IsBinded) holder).tvPrice.append("    可用金额：");
                ((IsBinded) holder).tvPrice.append(String.valueOf((int)lists.get(position).getTgoodsrecord().getTuselimit()));
            }
            // Every tap on a bound row reports action code 0, the same code a normal row without a
            // use limit sends, so the listener can tell them apart only by inspecting the record
            // at that position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(0, holder.getAdapterPosition());
                    }
                }
            });
        } else if (holder instanceof IsUsed) {
            ((IsUsed) holder).tvTitle.setText(lists.get(position).getTgoods().getTname());
            ((IsUsed) holder).tvPrice.setText("价格：");
            if(lists.get(position).getTgoodsrecord().isTusevirtual()){
                ((IsUsed) holder).tvPrice.append(String.valueOf((int)lists.get(position).getTgoods().getTmoney()));
            }else{
                ((IsUsed) holder).tvPrice.append(String.valueOf((int)lists.get(position).getTgoods().getTmembermoney()));
            }
            ((IsUsed) holder).tvTime.setText("购买时间：");
            ((IsUsed) holder).tvTime.append(Util.getFormatDate(String.valueOf(lists.get(position).getTgoodsrecord().getTdate()), "yyyy-MM-dd HH:mm:ss"));
            // Used rows get no click listener. RecyclerView reuses holders only within one view
            // type, so an IsUsed holder never carries a listener from another kind of row.
            ImageUtil.loadThumbImage(context, img, ((IsUsed) holder).ivImg);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The use state is checked first, so a used record shows the used layout even if it needs,
        // and has, a car-number binding.
        if (lists.get(position).getTgoodsrecord().getTuse() == 2) {//已经使用
            return TYPE_IS_USED;
        } else {
            // For example, use 1 with need-bind true and is-bound false gives TYPE_NORMAL with the
            // bind button shown, while the same record with is-bound true gives TYPE_IS_BIND.
            if (lists.get(position).getTgoods().isTneedbind() && lists.get(position).getTgoodsrecord().isTisbind()) {//需要车牌并且已经绑定车牌
                return TYPE_IS_BIND;
            } else {
                return TYPE_NORMAL;
            }
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Holder for normal rows. tvUse is the button that opens the bind dialog, and it is hidden
     * when the goods need no car number.
     */
    private class Normal extends RecyclerView.ViewHolder {
        TextView tvUse;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvTime;
        ImageView ivImg;

        Normal(View itemView) {
            super(itemView);
            tvUse = itemView.findViewById(R.id.tv_use);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

    private class IsBinded extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvCarNo;
        TextView tvName;
        TextView tvTel;
        TextView tvUseTime;
        TextView tvPrice;

        IsBinded(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCarNo = itemView.findViewById(R.id.tv_car_no);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTel = itemView.findViewById(R.id.tv_tel);
            tvUseTime = itemView.findViewById(R.id.tv_use_time);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Holder for used rows, which has no button and no binding fields.
     */
    private class IsUsed extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvPrice;
        TextView tvTime;
        ImageView ivImg;

        IsUsed(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }


}
