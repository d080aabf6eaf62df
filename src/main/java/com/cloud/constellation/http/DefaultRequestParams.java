/*
 * RequestParams whose noop is empty; BusinessRequest.shouldRetry calls it when clearCache is true.
 */
package com.cloud.constellation.http;

import com.welnozo.openim.android.foundation.net.RequestParams;

/**
 * 默认的请求参数实现
 */
public class DefaultRequestParams extends RequestParams {

    @Override
    public void noop() {
        // Do nothing.
    }
}
