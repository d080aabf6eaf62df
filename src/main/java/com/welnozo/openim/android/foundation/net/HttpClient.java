/*
 * Wraps one OkHttpClient and hands out a lazily built shared instance with 30-second connect, read
 * and write timeouts and a dispatcher capped at 10 concurrent requests. HttpClientBuilder gathers
 * timeouts and creates a new wrapper on each build call. createCache is a separate static helper
 * that sizes a disk cache from the volume holding the cache directory.
 */
package com.welnozo.openim.android.foundation.net;

import android.os.Build;
import android.os.StatFs;
import android.support.annotation.NonNull;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * HttpClient的代理封装
 */
public class HttpClient {
    private OkHttpClient client;

    private static volatile HttpClient instance;

    private HttpClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists; the second check
     * inside the lock keeps two racing threads from each building a client.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    HttpClientBuilder builder = new HttpClientBuilder();
                    builder.setTimeout(30);
                    instance = builder.build();
                    instance.setMaxRequests(10);
                }
            }
        }
        return instance;
    }


    /**
     * 设置最大请求数
     *
     * @param count 数量
     * @return HttpClient
     */
    public HttpClient setMaxRequests(int count) {
        // Applies to this client's dispatcher, so the cap covers all calls made through this
        // wrapper together.
        client.dispatcher().setMaxRequests(count);
        return this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 取消全部请求
     */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    public static Cache createCache(@NonNull OkHttpClient client, @NonNull String path) {

        File cacheDirectory = new File(path);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        // Sized to one fiftieth of the volume's total bytes. For example, a 16 GiB volume gives
        // 343,597,383, which is clamped to 52,428,800, while a 1 GiB volume gives 21,474,836,
        // which is kept as is. If StatFs rejects the path, the 5 MB default stays.
        long cacheSize = 1024 * 1024 * 5;
        // API 17 and below lack the long-returning StatFs getters, so the int ones are used; their
        // product is still computed as a long.
        if (android.os.Build.VERSION.SDK_INT <= 17) {
            try {
                StatFs statFs = new StatFs(cacheDirectory.getAbsolutePath());
                long totalBlocks = statFs.getBlockCount();
                long blockSize = statFs.getBlockSize();
                cacheSize = totalBlocks * blockSize / 50;
            } catch (IllegalArgumentException ignore) {
            }
        } else {
            try {
                StatFs statFs = new StatFs(cacheDirectory.getAbsolutePath());
                long totalBlocks = statFs.getBlockCountLong();
                long blockSize = statFs.getBlockSizeLong();
                cacheSize = totalBlocks * blockSize / 50;
            } catch (IllegalArgumentException ignore) {
            }
        }
        // Kept between the 5 MB default and ten times that.
        cacheSize = Math.max(Math.min(cacheSize, 10 * 1024 * 1024 * 5), 1024 * 1024 * 5);
        return new Cache(cacheDirectory, cacheSize);
    }

    public static class HttpClientBuilder {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        /**
         * 设置超时时间，单位秒
         *
         * @param second 超时时间，单位秒
         * @return 建造者
         */
        public HttpClientBuilder setTimeout(long second) {
            clientBuilder.connectTimeout(second, TimeUnit.SECONDS);
            clientBuilder.readTimeout(second, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(second, TimeUnit.SECONDS);
            return this;
        }

        /**
         * 创建客户端
         *
         * @return 客户端
         */
        public HttpClient build() {
            return new HttpClient(clientBuilder.build());
        }
    }
}
