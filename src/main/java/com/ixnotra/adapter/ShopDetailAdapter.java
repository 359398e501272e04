/*
 * Feeds an ExpandableListView with shops as groups and their goods as children. Each view keeps
 * its holder as its tag, so recycled group and child views skip the findViewById calls. Group rows
 * show a title and an arrow chosen by the expanded state. Child rows show title, pay price and,
 * for type 0 groups, a remaining-count label that disables buying at zero. A child's buy button
 * reports its group and child positions to OnButtonClickListener, and the children themselves are
 * not selectable.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.ShopDetailBean;
import com.ixnotra.util.OnButtonClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable shop list. Each ShopDetailBean is a group, and its goods list holds the children.
 */
public class ShopDetailAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Indexed directly by every override below, so each group's getGoodsList must be non-null.
     * setData stores the caller's list itself.
     */
    private List<ShopDetailBean> shopDetailList;

    private OnButtonClickListener listener;

    public ShopDetailAdapter(Context context) {
        this.context = context;
        this.shopDetailList = new ArrayList<>();
    }

    /**
     * notifyDataSetChanged makes the list ask again for group counts, child counts and views.
     */
    public void setData(List<ShopDetailBean> list) {
        shopDetailList = list;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener callBack) {
        listener = callBack;
    }

    /**
     * 获取分组的个数
     */
    @Override
    public int getGroupCount() {
        return shopDetailList.size();
    }

    /**
     * 获取指定分组中的子选项的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return shopDetailList.get(groupPosition).getGoodsList().size();
    }

    /**
     * 获取指定的分组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return shopDetailList.get(groupPosition);
    }

    /**
     * 获取指定分组中的指定子选项数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shopDetailList.get(groupPosition).getGoodsList().get(childPosition);
    }

    /**
     * 获取指定分组的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, in line with hasStableIds returning false, so an id changes
        // whenever groups before it are added or removed.
        return groupPosition;
    }

    /**
     * 获取指定分组中的指定子选项的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position within its group alone, so children of different groups
        // share ids.
        return childPosition;
    }

    /**
     * 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 获取显示指定分组的视图
     *
     * @param groupPosition 组位置
     * @param isExpanded    该组是展开状态还是伸缩状态
     * @param convertView   重用已有的视图对象
     * @param parent        返回的视图对象始终依附于的视图组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;
        // A null convertView means there is no view to reuse, so one is inflated and its holder
        // stored as the tag. Otherwise the holder is read back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_group, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_state);
            groupHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // The arrow is set on every call because a reused view may still carry the arrow of the
        // other state.
        if (isExpanded) {
            groupHolder.ivState.setBackgroundResource(R.drawable.ic_arrow_collapse);
        } else {
            groupHolder.ivState.setBackgroundResource(R.drawable.ic_arrow_expanded);
        }
        groupHolder.tvTitle.setText(shopDetailList.get(groupPosition).getTitle());
        return convertView;
    }

    /**
     * 获取一个视图对象，显示指定组中的指定子元素数据。
     *
     * @param groupPosition 组位置
     * @param childPosition 子元素位置
     * @param isLastChild   子元素是否处于组中的最后一个
     * @param convertView   重用已有的视图(View)对象
     * @param parent        返回的视图(View)对象始终依附于的视图组
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_shop_detail, parent, false);
            childHolder = new ChildHolder();
            childHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            childHolder.tvBuy = (TextView) convertView.findViewById(R.id.tv_buy);
            childHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            childHolder.tvRest = (TextView) convertView.findViewById(R.id.tv_rest);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Only type 0 groups show remaining stock. Both branches set the enabled state, text
        // colour and visibility again, so a reused child view does not keep a previous item's
        // sold-out look.
        if (shopDetailList.get(groupPosition).getType() == 0) {
            childHolder.tvRest.setVisibility(View.VISIBLE);
            // A restNum of 0 disables buying and shows the sold-out text. A restNum of 3 shows
            // 剩余:3张 in the other colour and keeps buying enabled.
            if (shopDetailList.get(groupPosition).getGoodsList().get(childPosition).getRestNum() == 0) {
                childHolder.tvBuy.setEnabled(false);
                childHolder.tvRest.setText("已抢光");
                childHolder.tvRest.setTextColor(0xFF757575);
            } else {
                childHolder.tvRest.setText("剩余:" + shopDetailList.get(groupPosition).getGoodsList().get(childPosition).getRestNum() + "张");
                childHolder.tvBuy.setEnabled(true);
                childHolder.tvRest.setTextColor(0xFFFF4081);
            }
        } else {
            childHolder.tvBuy.setEnabled(true);
            childHolder.tvRest.setTextColor(0xFFFF4081);
            childHolder.tvRest.setVisibility(View.GONE);
        }
        childHolder.tvTitle.setText(shopDetailList.get(groupPosition).getGoodsList().get(childPosition).getTitle());
        childHolder.tvPrice.setText("¥" + shopDetailList.get(groupPosition).getGoodsList().get(childPosition).getPayPrice());
        // A new listener is set on every call, so a recycled view reports its current
        // groupPosition and childPosition rather than those it was first built for. A disabled
        // tvBuy does not deliver the click.
        childHolder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * 设置子元素是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes child rows unselectable, so interaction with a child goes only
        // through its tvBuy listener.
        return false;
    }


    /**
     * Caches the looked-up views of one group row; it travels with that row as its tag.
     */
    private class GroupHolder {
        private TextView tvTitle;
        private ImageView ivState;
    }

    /**
     * Caches the looked-up views of one child row; getChildView reads it back from the reused
     * view's tag.
     */
    private class ChildHolder {
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvRest;
        private TextView tvBuy;
    }

}
