/*
 * Shows discovery items in a vertical RecyclerView backed by a DiscoveryAdapter. The search icon
 * opens DiscoverySearchAct, a button press in any row opens DiscoveryDetail, and rbChoose drops a
 * distance popup below itself. ButterKnife must bind the views in onCreate before init runs,
 * because init uses recyclerView, rgType and rbChoose. The popup and rbChoose share state: however
 * the popup closes, rbChoose is unchecked again.
 */
package com.ixnotra.main.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.DiscoveryAdapter;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SystemUtil;

public class DiscoveryAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rb_sale)
    RadioButton rbSale;
    @BindView(R.id.rb_popularity)
    RadioButton rbPopularity;
    @BindView(R.id.rb_comment)
    RadioButton rbComment;
    @BindView(R.id.rb_choose)
    RadioButton rbChoose;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private DiscoveryAdapter adapter;
    /**
     * Labels for the popup rows, in display order; the row click handler dismisses the popup
     * without reading which row was chosen.
     */
    private String[] popupDatas = {"1km", "3km", "5km", "10km"};

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discovery);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        adapter = new DiscoveryAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        rgType.setOnCheckedChangeListener(this);
        // Because ButterKnife.bind ran first, this call replaces the click listener that the
        // rb_choose entry of @OnClick installed, since a View keeps only one OnClickListener; a
        // tap on rbChoose therefore opens the popup.
        rbChoose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showPopupWindow();
            }
        });

        // Every button in every row opens the same detail screen; resId and position are ignored
        // and the Intent carries no row data.
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override public void onClick(int resId, int position) {
                startActivity(new Intent(DiscoveryAct.this, DiscoveryDetail.class));
            }
        });
    }

    /**
     * The search icon opens the search screen; taps on rbChoose are routed to the popup listener
     * set in init.
     */
    @OnClick({R.id.iv_search, R.id.rb_choose}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(this, DiscoverySearchAct.class));
                break;
            case R.id.rb_choose:
                break;
        }
    }

    @Override public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            default:
                break;
        }
    }


    private void showPopupWindow() {
        // Inflated with a null parent, so the layout root's own size parameters are not applied;
        // the PopupWindow constructor below sets the size instead.
        View popupView = getLayoutInflater().inflate(R.layout.popup_home_distance, null);
        ListView lvDistance = (ListView) popupView.findViewById(R.id.list_view);
        lvDistance.setAdapter(new ArrayAdapter(this, R.layout.item_home_choose_distance, popupDatas));

        final PopupWindow window =
                new PopupWindow(popupView, SystemUtil.getScreen(this).widthPixels, 600);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable plus outside-touchable lets a tap outside the window or the back key close it,
        // which also fires the dismiss listener below.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                // Runs on every dismissal, whether from an outside tap or a row choice, so
                // rbChoose never stays checked after the popup closes.
                rbChoose.setChecked(false);
            }
        });
        window.update();
        window.showAsDropDown(rbChoose, 0, 0);
        lvDistance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
            }
        });
    }
}
