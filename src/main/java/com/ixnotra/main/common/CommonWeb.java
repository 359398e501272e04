/*
 * Shows a titled WebView, with the title from the "data" extra and the page from "url". The back
 * icon finishes the screen at once rather than stepping back through visited pages.
 */
package com.ixnotra.main.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.main.base.BaseActivity;

/**
 * 网页界面，extra "data" 为标题，"url" 为要打开的网页
 */
public class CommonWeb extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_web);
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("data"));
        //页面内的链接仍在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
