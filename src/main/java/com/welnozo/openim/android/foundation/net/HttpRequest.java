/*
 * Builds and sends one OkHttp call and delivers its outcome to a RequestCallback on the main
 * thread. Fluent setters fill a Request.Builder and fields. start requires a ResponseHandler,
 * links it back to this request, posts a start message and sends a GET or POST. The
 * ResponseHandler is the OkHttp Callback and reports from the network thread through onSuccess,
 * onFailure, cancel and the notify methods. Each of these posts a message to a main-looper
 * Handler, whose handleMessage calls the matching protected hook, and that hook forwards to the
 * listener. The canceled and finished flags are written from both threads and gate cancelling and
 * finish delivery.
 */
package com.welnozo.openim.android.foundation.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.cloud.constellation.task.TaskExecutor;

import common.base.log.LogUtil;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class HttpRequest implements Handler.Callback {

    private static final String TAG = "HttpRequest";

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * Message codes for the main-thread Handler. Each notify or on method posts one code, and
     * handleMessage dispatches on it.
     */
    private static final int MSG_START = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_FAILURE = 3;
    private static final int MSG_CANCEL = 4;
    private static final int MSG_FINISH = 5;
    private static final int MSG_UPDATE = 6;

    private int method = METHOD_GET;
    private String url;
    private RequestCallback listener;
    private RequestParams params;
    private ResponseHandler responseHandler;
    /**
     * Bound to the main looper with this object as its callback, so every posted message ends in
     * handleMessage on the main thread.
     */
    private Handler handler;
    private Object tag = null;
    /**
     * One builder is reused by every execute of this request, so headers, the tag and the cache
     * policy set in the constructor stay in place across calls.
     */
    public Request.Builder requestBuilder;
    private HttpClient client;
    Call call;
    private Context context;
    protected ResponseHandler.ResponseData responseData;
    /**
     * canceled is set by cancel and by each result, and it makes tryCancel return false. finished
     * is reset by start and must be true for notifyFinish to post MSG_FINISH.
     */
    private boolean canceled, finished;
    private String requestName;

    protected HttpRequest() {
        this(HttpClient.getInstance());
    }

    protected HttpRequest(HttpClient client) {
        super();
        this.client = client;
        this.params = new RequestParams();
        this.requestBuilder = new Request.Builder();
        // Callbacks go to the main looper whatever thread creates the request.
        this.handler = new Handler(Looper.getMainLooper(), this);
        // Every request carries no-cache and no-store directives, so responses come from the
        // network and are not written to the cache.
        CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
        cacheControlBuilder.noCache();
        cacheControlBuilder.noStore();
        requestBuilder.cacheControl(cacheControlBuilder.build());
    }

    public void cancelAll() {
        client.cancelAll();
    }

    /**
     * header replaces any earlier values for the name, while addHeader below keeps them and
     * appends another value.
     */
    public HttpRequest putHeader(String key, String value) {
        requestBuilder.header(key, value);
        return this;
    }

    public HttpRequest addHeader(String key, String value) {
        requestBuilder.addHeader(key, value);
        return this;
    }

    /**
     * Uses header, so each entry replaces earlier values of the same name. A null map throws
     * NullPointerException when iterated.
     */
    public HttpRequest addHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Replaces every header set so far on the builder, including ones added by putHeader or
     * addHeader.
     */
    public HttpRequest setHeaders(Headers headers) {
        requestBuilder.headers(headers);
        return this;
    }

    public HttpRequest setMethod(@RequestMethod int method) {
        this.method = method;
        return this;
    }

    public HttpRequest setRequestName(String requestName) {
        this.requestName = requestName;
        return this;
    }

    public HttpRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    public HttpRequest setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        return this;
    }

    public HttpRequest setListener(RequestCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A client set here replaces any client built by setInterceptor, so setInterceptor must come
     * after this call.
     */
    public HttpRequest setClient(HttpClient client) {
        this.client = client;
        return this;
    }

    /**
     * The request runs through a copy of the current client with this interceptor added.
     */
    public HttpRequest setInterceptor(Interceptor interceptor) {
        HttpClient.HttpClientBuilder builder = new HttpClient.HttpClientBuilder();
        // newBuilder starts from the current client's configuration, so its existing interceptors
        // stay and the new one is added after them.
        builder.clientBuilder = client.getClient().newBuilder().addInterceptor(interceptor);
        this.client = builder.build();
        return this;
    }

    public RequestParams getParams() {
        return this.params;
    }

    public Object getTag() {
        return this.tag;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Must follow setResponseHandler, or a NullPointerException is thrown before anything is sent.
     * Without a tag, one is made from the url and the millisecond clock, such as "/a on" followed
     * by that number.
     */
    public void start() {
        shouldRetry();
        if (responseHandler == null) {
            throw new NullPointerException("you must set a handler to handle response");
        }
        responseHandler.setRequest(this);
        if (tag == null) {
            tag = String.format("%s on %s", url, System.currentTimeMillis());
        }
        this.requestBuilder.tag(tag);
        this.finished = false;
        // MSG_START is queued before the call is enqueued, so onStart runs before any progress or
        // result message from the network thread.
        this.notifyStart();
        this.execute();
    }

    /**
     * Resets canceled so a new call can be canceled again. Any stream or file part forces POST,
     * because only the multipart body carries them. A method value other than METHOD_GET or
     * METHOD_POST sends nothing.
     */
    private void execute() {
        int method = this.method;
        this.canceled = false;
        if (params.hasFiles()) {
            method = METHOD_POST;
        }
        switch (method) {
            case METHOD_GET:
                this.executeGet();
                break;
            case METHOD_POST:
                this.executePost();
                break;
        }
    }

    private void executeGet() {
        if (null != this.params) {
            // The query string is appended to this.url itself, so getUrl afterwards returns the
            // full address; url "/a" with {x:1} becomes "/a?x=1".
            this.url = String.format("%s%s", this.url, this.params.toQueryString(this.url));
        }
        Request request = this.requestBuilder.url(this.url).get().build();
        this.call = client.getClient().newCall(request);
        // The response handler is the OkHttp Callback, so results arrive on an OkHttp dispatcher
        // thread, not on the thread that called start.
        this.call.enqueue(this.responseHandler);
        if (this.isLogEnabled()) {
            LogUtil.log("get请求 request " + this.url + " \nparams = " + this.params.toJson().toString() + "\nheaders = \n" + request.headers().toString());
        }
    }

    private void executePost() {
        // With null params the body passed on is null, and it still goes through wrapRequestBody.
        RequestBody body = this.wrapRequestBody(this.params != null ? this.params.toBody() : null);
        Request request = this.requestBuilder.url(this.url).post(body).build();
        this.call = client.getClient().newCall(request);
        this.call.enqueue(this.responseHandler);
        if (this.isLogEnabled()) {
            LogUtil.log("post请求 request " + this.url + " \nparams = " + this.params.toJson().toString() + "\nheaders = \n" + request.headers().toString());
        }
    }

    /**
     * Returns false when there is no call, when call.isCanceled() holds, or when canceled is already set,
     * which also happens after a result. On the main thread the CancelTask is handed to
     * TaskExecutor so the main thread does not run it. Elsewhere it runs inline.
     */
    public boolean tryCancel() {
        if (this.call != null && !this.call.isCanceled()) {
            if (this.canceled) {
                return false;
            }
            Runnable task = new CancelTask(this);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskExecutor.getInstance().execute(task);
            } else {
                task.run();
            }
            return true;
        }
        return false;
    }

    /**
     * Sets canceled before posting, so a tryCancel that runs after it returns false. The
     * listener's onCancel runs later on the main thread. ResponseHandler calls this when OkHttp
     * reports a canceled call.
     */
    public void cancel() {
        canceled = true;
        this.handler.obtainMessage(MSG_CANCEL).sendToTarget();
    }

    /**
     * Posts only when finished is true. onSuccess sets it first, and a failure sets it inside
     * handleMessage, but a cancel leaves it false, so a canceled request gets onCancel and no
     * onFinish.
     */
    void notifyFinish() {
        if (!this.finished) {
            return;
        }
        this.handler.obtainMessage(MSG_FINISH).sendToTarget();
    }

    public void notifyStart() {
        this.handler.obtainMessage(MSG_START).sendToTarget();
    }

    public void notifyProgress(long current, long total) {
        // Byte counts are narrowed to int to fit the message's arg1 and arg2, so they must stay
        // within int range to arrive unchanged.
        this.handler.obtainMessage(MSG_PROGRESS, (int) current, (int) total).sendToTarget();
    }

    public void notifyProgressModel(ProgressModel progressModel) {
        this.handler.obtainMessage(MSG_UPDATE, progressModel).sendToTarget();
    }

    /**
     * finished is set before posting, so the notifyFinish that ResponseHandler calls next posts
     * MSG_FINISH, queued behind MSG_SUCCESS. canceled makes later tryCancel calls return false.
     */
    public void onSuccess(ResponseHandler.ResponseData responseData) {
        this.finished = true;
        this.canceled = true;
        this.handler.obtainMessage(MSG_SUCCESS, responseData).sendToTarget();
    }

    /**
     * Unlike onSuccess, this leaves finished unset. handleMessage sets it once onError declines to
     * re-execute.
     */
    public void onFailure(ResponseHandler.ResponseData responseData) {
        this.canceled = true;
        this.handler.obtainMessage(MSG_FAILURE, responseData).sendToTarget();
    }

    public int getStatusCode() {
        // Returns 0 when no handler is set or before a response arrives. Once a response arrives
        // it holds the HTTP code, including for error statuses.
        return this.responseHandler != null ? this.responseHandler.getStatusCode() : 0;
    }

    @Nullable
    public ResponseHandler.ResponseData getResponseData() {
        return responseData;
    }

    public int getMethod() {
        return this.method;
    }

    public String getRequestName() {
        return this.requestName;
    }

    public Context getContext() {
        return this.context;
    }

    @MainThread
    protected void onStart() {
        if (listener == null)
            return;
        listener.onStart(this);
        LogUtil.log("MSHttpRequest-- onStart");
    }

    @MainThread
    protected void onFinish() {
        if (listener == null)
            return;
        listener.onFinish(this);
    }

    @MainThread
    protected void onCancel() {
        if (listener == null) {
            return;
        }
        listener.onCancel(this);
    }

    @MainThread
    protected void onBytesProgress(long current, long total) {
        if (listener == null) {
            return;
        }
        listener.onProgress(this, current, total);
    }

    @MainThread
    protected void onProgress(long current, long total, float percent, long networkSpeed) {
        if (listener == null) {
            return;
        }
        listener.onProgressInfo(this, current, total, percent, networkSpeed);
    }

    @MainThread
    protected void onResult(Object data, String encoding) {
        if (listener == null) {
            return;
        }
        listener.onSuccess(this, data);
    }

    /**
     * Logs every failure before the listener check. A true return makes handleMessage execute the
     * request again instead of finishing, but this implementation returns false on every path.
     */
    @MainThread
    protected boolean onError(MSHttpException exception, @Nullable Object responseBody) {
        LogUtil.logException(exception, "http request failure");
        if (listener == null) {
            return false;
        }
        listener.onError(this, exception, responseBody);
        return false;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        ProgressModel progressModel;
        switch (msg.what) {
            case MSG_START:
                this.onStart();
                break;
            case MSG_PROGRESS:
                this.onBytesProgress(msg.arg1, msg.arg2);
                break;
            case MSG_SUCCESS:
                // Stored before the hook runs, so getResponseData already returns it inside the
                // listener's onSuccess.
                this.responseData = (ResponseHandler.ResponseData) msg.obj;
                this.onResult(this.responseData.data, this.responseData.contentType);
                break;
            case MSG_FAILURE:
                this.responseData = (ResponseHandler.ResponseData) msg.obj;
                if (this.onError(this.responseData.exception, this.responseData.data)) {
                    // Re-runs with the same builder, params and handler, and posts no new
                    // MSG_START.
                    this.execute();
                    return true;
                } else {
                    this.finished = true;
                    this.notifyFinish();
                }
                break;
            case MSG_CANCEL:
                this.onCancel();
                break;
            case MSG_FINISH:
                this.onFinish();
                break;
            case MSG_UPDATE:
                progressModel = (ProgressModel) msg.obj;
                // The ProgressModel's fields are spread into onProgress; its done flag is not
                // passed on.
                this.onProgress(progressModel.getCurrentBytes(), progressModel.getContentLength(),
                        progressModel.getCurrentProgress(), progressModel.getNetworkSpeed());
                break;
            default:
                break;
        }
        return true;
    }

    protected boolean shouldRetry() {
        return true;
    }


    @Nullable
    Call getCall() {
        return this.call;
    }

    public RequestBody wrapRequestBody(RequestBody requestBody) {
        // The ProgressTracker gets a ProgressForwarder for this request as its listener.
        ProgressTracker progressRequestBody = new ProgressTracker(requestBody);
        progressRequestBody.setProgressListener(new ProgressForwarder(this));
        return progressRequestBody;
    }

    private boolean isLogEnabled() {
        // Returns true, so every GET and POST is logged with its params and headers.
        return true;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMethod {
    }

}
