/*
 * Stand-in for com.bigkoo:convenientbanner 2.x, which no registry serves: only the members this
 * app calls.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of pages made by Holders, with a row of page indicators at the bottom; while turning
 * it moves to the next page (after the last: the first) every interval.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Only centring is offered here; the library's enum also has left and right alignment.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> indicators = new ArrayList<>();
    private int[] indicatorIds;
    private CBViewHolderCreator holderCreator;
    private List<T> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean turning;
    private long autoTurningTime;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
                if (count > 1) {
                    // After the last page this jumps back to page 0, and a swipe stops at either
                    // end; the library's banner loops without end by default.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                }
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(10);
        addView(indicatorContainer, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        viewPager.setAdapter(new BannerPagerAdapter());
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** ids[0] marks the other pages, ids[1] the current one. */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicatorContainer.removeAllViews();
        indicators.clear();
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(5), 0, dp(5), 0);
            indicators.add(point);
            indicatorContainer.addView(point);
        }
        updateIndicators();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorContainer.getLayoutParams();
        lp.addRule(CENTER_HORIZONTAL);
        indicatorContainer.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Turning here goes on while the user touches the banner; the library's banner stops turning
     * on a touch down and starts it again when the touch ends.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    private void updateIndicators() {
        if (indicatorIds == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
