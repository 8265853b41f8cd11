package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.api.request.ApiUrls;
import app.userhome.WebPageLauncher;

/**
 * The start-up picture: shown full screen for the given seconds, with a skip button; a tap opens
 * its link (when it has one). The picture is an image id or a web address.
 */
public class SplashAdActivity extends ZhiyueActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private TextView skip;

    public static void start(Activity activity, String splash, String link, String title, String linkTitle,
                             int seconds, Uri data) {
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtra("splash", splash);
        intent.putExtra("link", link);
        intent.putExtra("title", TextUtils.isEmpty(linkTitle) ? title : linkTitle);
        intent.putExtra("seconds", seconds);
        intent.setData(data);
        activity.startActivity(intent);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String splash = getIntent().getStringExtra("splash");
        Glide.with(this).load(splash != null && splash.startsWith("http") ? splash : ApiUrls.resolveImageUrl(splash))
                .into(image);
        String link = getIntent().getStringExtra("link");
        if (!TextUtils.isEmpty(link)) {
            image.setOnClickListener(v -> {
                WebPageLauncher.open(this, link, getIntent().getStringExtra("title"));
                finish();
            });
        }
        skip = new TextView(this);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.argb(120, 0, 0, 0));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        skip.setPadding(pad * 2, pad, pad * 2, pad);
        skip.setOnClickListener(v -> finish());
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad * 2, pad * 5, pad * 2, pad);
        root.addView(skip, skipParams);
        setContentView(root);
        secondsLeft = Math.max(1, getIntent().getIntExtra("seconds", 3));
        tick();
    }

    final void tick() {
        if (isFinishing()) {
            return;
        }
        if (secondsLeft <= 0) {
            finish();
            return;
        }
        skip.setText("跳过 " + secondsLeft);
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
