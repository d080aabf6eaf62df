/*
 * Minimal Android service with no behaviour of its own; onBind returns null, so it offers no
 * binding interface.
 */
package com.cloud.constellation.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class CloudService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
