package com.cloud.constellation.business.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cloud.constellation.app.AppBaseActivity;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.text.StringUtils;

import java.io.IOException;

/**
 * Shows a bundled text, given as "file:///android_asset/NAME", under a title.
 */
public class TextDisplayActivity extends AppBaseActivity {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static void launch(@StringRes int titleRes, String url) {
        Intent intent = new Intent();
        intent.putExtra("title", titleRes);
        intent.putExtra("url", url);
        ActivityStackManager.getInstance().startActivity(".business.common.TextDisplay", intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
        setTitle(getIntent().getIntExtra("title", 0));
        String url = getIntent().getStringExtra("url");
        try {
            textView.setText(StringUtils.readStreamToString(getAssets().open(url.substring(ASSET_PREFIX.length()))));
        } catch (IOException e) {
            textView.setText(url);
        }
    }
}
