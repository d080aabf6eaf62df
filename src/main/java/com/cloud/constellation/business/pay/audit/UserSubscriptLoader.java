/*
 * Reads the subscription text file from the app's assets on a background thread and shows it in
 * the pay dialog's subscript text view.
 */
package com.cloud.constellation.business.pay.audit;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.app.YunquarkApplication;
import com.cloud.constellation.task.BackgroundTask;
import com.welnozo.openim.android.foundation.text.StringUtils;

import java.io.IOException;

class UserSubscriptLoader extends BackgroundTask<Void, String> {
    final PayForAuditDialog dialog;

    UserSubscriptLoader(PayForAuditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Nullable
    protected String doInBackground(@Nullable Void params) {
        // Runs off the main thread, so it must not touch views; the view update happens in
        // onPostExecute.
        try {
            return StringUtils.readStreamToString(YunquarkApplication.getInstance().getAssets().open("user_subscript.txt"));
        } catch (IOException e) {
            // If the file is missing or unreadable, null is returned, and setting null text leaves
            // the subscript view empty.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(@Nullable String result) {
        // The dialog may have been closed while the file was read.
        if (dialog.getView() != null) {
            dialog.getView().<TextView>findViewById(R.id.dlg_pay_subscript).setText(result);
        }
    }
}
