/*
 * Settings screen whose rows open the audit purchase flow, show the privacy policy and user
 * agreement from bundled asset files, or share the app's store page. The activity registers itself
 * as the click listener for the four rows and routes every click by view id in onViewClicked. The
 * pay row first queries existing audit purchases and opens the pay screen only if that query
 * succeeds.
 */
package com.cloud.constellation.business.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cloud.constellation.R;
import com.cloud.constellation.app.AppBaseActivity;
import com.cloud.constellation.business.common.TextDisplayActivity;
import com.cloud.constellation.business.pay.PayForAuditActivity;
import com.welnozo.openim.android.foundation.text.StringUtils;

public class SettingActivity extends AppBaseActivity {
    @Override
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_pay:
                PayForAuditActivity.queryAuditPurchases(false, new PayCallback(this));
                break;
            case R.id.setting_privacy:
                TextDisplayActivity.launch(R.string.setting_005, "file:///android_asset/user_privacy.txt");
                break;
            case R.id.setting_protocol:
                TextDisplayActivity.launch(R.string.setting_006, "file:///android_asset/user_protocol.txt");
                break;
            case R.id.setting_share:
                {
                    // Shares the store link, built from this app's package name, as plain text
                    // through a chooser so the user picks the target app.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, StringUtils.getStringRes(R.string.setting_010)));
                    break;
                }
            // Other ids, including any not registered below, are ignored.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting_007);
        applyTopInsetById(R.id.setting_content);
        // This activity is the click listener; clicks are dispatched through onViewClicked.
        findViewById(R.id.setting_privacy).setOnClickListener(this);
        findViewById(R.id.setting_protocol).setOnClickListener(this);
        findViewById(R.id.setting_share).setOnClickListener(this);
        findViewById(R.id.setting_pay).setOnClickListener(this);
    }
}
