package com.cloud.constellation.data.store;

import com.welnozo.openim.android.foundation.database2.annotation.PrimaryKey;

/**
 * One entry of the Session store.
 */
public class SessionRecord implements StoreBase.Record {

    @PrimaryKey
    private String key;

    private String value;

    @Override
    public void set(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
