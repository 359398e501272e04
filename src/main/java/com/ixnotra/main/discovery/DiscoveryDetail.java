/*
 * Shows a fixed detail layout whose comment link opens DiscoveryCarCircleComment; it reads no
 * extras from its starting Intent, so it looks the same whichever row opened it.
 */
package com.ixnotra.main.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.main.base.BaseActivity;

public class DiscoveryDetail extends BaseActivity {

    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_service)
    TextView tvService;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discovery_detail);
        ButterKnife.bind(this);
    }

    /**
     * Only tv_comment starts another screen, and that Intent carries no data.
     */
    @OnClick({R.id.tv_comment, R.id.tv_service}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                startActivity(new Intent(this, DiscoveryCarCircleComment.class));
                break;
            case R.id.tv_service:
                break;
        }
    }
}
