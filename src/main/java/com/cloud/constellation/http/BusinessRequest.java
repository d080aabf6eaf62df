/*
 * Wraps HttpRequest with a builder, a chosen response format, an optional loading dialog and error
 * toasts. Builder fills one private instance, and build hands that same instance back. Each time
 * shouldRetry runs, createHandler turns the chosen response type into a fresh ResponseHandler.
 * During a request, onStart may show a LoadingDialog; cancelling it reaches tryCancel through
 * DialogCancelListener, and onFinish or onCancel dismisses it. Failures reach onError, which shows
 * a toast through showError unless showErrorOnFailure is off.
 */
package com.cloud.constellation.http;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.cloud.constellation.R;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.net.HttpClient;
import com.welnozo.openim.android.foundation.net.HttpRequest;
import com.welnozo.openim.android.foundation.net.MSHttpException;
import com.welnozo.openim.android.foundation.net.NetworkUtils;
import com.welnozo.openim.android.foundation.net.RequestCallback;
import com.welnozo.openim.android.foundation.net.RequestParams;
import com.welnozo.openim.android.foundation.net.ResponseHandler;
import com.welnozo.openim.android.foundation.text.StringUtils;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;
import com.welnozo.openim.android.foundation.widget.ToastUtils;

import okhttp3.Interceptor;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import org.json.JSONObject;

/**
 * http请求
 */
public class BusinessRequest extends HttpRequest {

    /**
     * These strings are the allowed values of ResponseType, and createHandler maps each one to a
     * handler class.
     */
    public static final String TYPE_JSON_BASE64 = "RESPONSE_TYPE_JSON_BASE64";
    public static final String TYPE_BUSINESS_JSON = "BUSINESS_RESPONSE_TYPE_JSON";
    public static final String TYPE_BUSINESS_PLIST = "BUSINESS_RESPONSE_TYPE_PLIST";
    public static final String TYPE_JSON = "RESPONSE_TYPE_JSON";
    public static final String TYPE_TEXT = "RESPONSE_TYPE_TEXT";
    public static final String TYPE_IMAGE = "RESPONSE_TYPE_IMAGE";
    public static final String TYPE_FILE = "RESPONSE_TYPE_FILE";
    public static final String TYPE_FIRE_BASE = "RESPONSE_TYPE_FIRE_BASE";
    /**
     * The StringDef has source retention, so lint flags other strings passed as a response type,
     * but nothing is checked at run time.
     */
    @StringDef({TYPE_JSON_BASE64, TYPE_BUSINESS_PLIST, TYPE_BUSINESS_JSON, TYPE_FIRE_BASE, TYPE_JSON, TYPE_TEXT, TYPE_IMAGE, TYPE_FILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponseType {

    }
    /**
     * Returned by getRequestName; FileResponseHandler uses it as the path of the file it writes.
     */
    private String requestName;

    /**
     * Plist parsing is the default, so a request built without setResponseType expects a plist
     * body.
     */
    private String responseType = TYPE_BUSINESS_PLIST;
    /**
     * When true, shouldRetry calls noop on the params; DefaultRequestParams makes that call empty.
     */
    private boolean clearCache = true;

    /**
     * Read by onError to decide whether showError runs.
     */
    private boolean showErrorOnFailure = true;

    /**
     * Takes effect only if onStart also finds a top activity.
     */
    private boolean showLoading = false;

    /**
     * Non-null only while a dialog is showing; onCancel and onFinish dismiss it and reset the
     * field to null.
     */
    private LoadingDialog loadingDialog;

    /**
     * Static, so one value is shared by every request; getAppToken() returns appToken and
     * getUserToken() returns userToken.
     */
    private static String appToken = "";

    private static String userToken = "";

    /**
     * Returned as is by shouldRetry.
     */
    private boolean retryOnFailure = true;

    /**
     * Passed to the LoadingDialog in onStart, so it decides whether the user can dismiss the
     * dialog and so cancel the request.
     */
    private boolean cancelable = true;

    /**
     * When null, onStart uses the R.string.loading text.
     */
    private String loadingMessage = null;

    /**
     * 根据图片名构造url
     *
     * @param bookImage 图片名
     * @return url
     */
    public static String buildImageUrl(String bookImage) {
        // A null or empty name gives an empty string rather than a URL.
        if (TextUtils.isEmpty(bookImage)) {
            return "";
        }
        // Absolute http or https URLs pass through unchanged; any other value, such as
        // "cover.jpg", is appended to a fixed image base path.
        if (bookImage.startsWith("http://") || bookImage.startsWith("https://")) {
            return bookImage;
        } else {
            return "https://shuapi.jiaston.com/BookFiles/BookImages/" + bookImage;
        }
    }

    /**
     * These setters change the value that every BusinessRequest sees, not just one request.
     */
    public static void setAppToken(String appToken) {
        BusinessRequest.appToken = appToken;
    }
    public static void setUserToken(String userToken) {
        BusinessRequest.userToken = userToken;
    }

    public static String getAppToken() {
        return appToken;
    }
    public static String getUserToken() {
        return userToken;
    }

    /**
     * 获取请求名称
     *
     * @return 请求名称
     */
    @Override
    public String getRequestName() {
        // Null unless set through setRequestName or the Builder.
        return requestName;
    }

    @Override
    protected void onCancel() {
        // The null check makes this harmless when no dialog was shown or it has already been
        // dismissed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onCancel();
    }

    @Override
    protected boolean shouldRetry() {
        final RequestParams params = getParams();
        if (clearCache) {
            params.noop();
        }
        // A new handler is built from responseType on every call, so state held by the previous
        // handler, such as FileResponseHandler's downloadError, does not carry over.
        setResponseHandler(createHandler(responseType));
        return retryOnFailure;
    }

    @Override
    protected void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onFinish();
    }

    @MainThread
    @Override
    protected void onStart() {
        // The dialog is shown only when a top activity exists, and that activity supplies the
        // default loading text.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (showLoading && activity != null) {
            loadingDialog = new LoadingDialog();
            if (loadingMessage == null) {
                loadingDialog.setMessage(activity.getString(R.string.loading));
            } else {
                loadingDialog.setMessage(loadingMessage);
            }
            loadingDialog.setCancelable(cancelable);
            // Cancelling the dialog reaches tryCancel on this request through
            // DialogCancelListener.
            loadingDialog.setOnCancelListener(new DialogCancelListener(this));
            loadingDialog.show();
        }
        // super.onStart runs after the dialog has been shown.
        super.onStart();
    }

    /**
     * Private, so instances come only from Builder, and each starts with DefaultRequestParams.
     */
    private BusinessRequest() {
        // Every request starts as a POST with DefaultRequestParams; Builder.setMethod can change
        // the method.
        setParams(new DefaultRequestParams());
        setMethod(METHOD_POST);
    }

    /**
     * 根据类型返回handler
     *
     * @param responseType type
     * @return handler
     */
    public static ResponseHandler createHandler(@ResponseType String responseType) {
        // TextUtils.equals accepts null, so a null type falls through every branch without
        // throwing.
        if (TextUtils.equals(TYPE_JSON_BASE64, responseType)) {
            return new BusinessJsonResponseHandler(true);
        } else if (TextUtils.equals(TYPE_BUSINESS_JSON, responseType)) {
            return new BusinessJsonResponseHandler(false);
        } else if (TextUtils.equals(TYPE_JSON, responseType)) {
            return new JsonResponseHandler();
        } else if (TextUtils.equals(TYPE_IMAGE, responseType)) {
            return new ImageResponseHandler();
        } else if (TextUtils.equals(TYPE_TEXT, responseType)) {
            return new TextResponseHandler();
        } else if (TextUtils.equals(TYPE_FILE, responseType)) {
            return new FileResponseHandler();
        } else if (TextUtils.equals(TYPE_FIRE_BASE, responseType)) {
            return new JsonObjectOrArrayResponseHandler();
        } else if (TextUtils.equals(TYPE_BUSINESS_PLIST, responseType)) {
            return new BusinessPlistResponseHandler();
        }
        // Any unmatched type, including null, gets the Base64 JSON handler, not the plist type
        // that is the field's default.
        return new BusinessJsonResponseHandler(true);
    }

    public BusinessRequest setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public static void showError(@NonNull HttpRequest request) {
        String message;
        // With no connection, a fixed string resource is shown whatever the response data holds.
        if (!NetworkUtils.isConnected()) {
            message = StringUtils.getStringRes(R.string.business_request_001);
        } else {
            final ResponseHandler.ResponseData responseData = request.getResponseData();
            // With a connection but no response data, or no exception in it, there is nothing to
            // report and no toast appears.
            if (responseData == null) {
                return;
            }

            if (responseData.exception == null) {
                return;
            }

            message = responseData.exception.getMessage();
        }

        ToastUtils.show(message);
    }

    @Override
    public BusinessRequest setRequestName(String requestName) {
        // Overrides the base setter so that chained calls keep the BusinessRequest type.
        this.requestName = requestName;
        return this;
    }

    public BusinessRequest setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
        return this;
    }

    //======================================================================
    //============================= Inner Builder ==========================
    //======================================================================

    public static class Builder {

        /**
         * Each Builder owns one instance that every setter changes. build returns that same
         * object, so setters called after build still change the built request.
         */
        private BusinessRequest request;

        public Builder() {
            // Uses the private constructor, so the request starts as a POST with
            // DefaultRequestParams.
            this.request = new BusinessRequest();
        }

        public Builder setContext(Context context) {
            this.request.setContext(context);
            return this;
        }

        public Builder setMethod(int method) {
            this.request.setMethod(method);
            return this;
        }

        public Builder setLoadingMessage(String message) {
            // Written straight into the field; setLoadingMessageRes resolves a string resource
            // into this same field.
            this.request.loadingMessage = message;
            return this;
        }

        public Builder setResponseType(@ResponseType String responseType) {
            this.request.responseType = responseType;
            return this;
        }

        public Builder setLoading(final boolean showLoading) {
            this.request.showLoading = showLoading;
            return this;
        }

        public Builder setPath(final String path) {
            this.request.setUrl(path);
            return this;
        }

        public Builder setClearCache(boolean clearCache) {
            this.request.clearCache = clearCache;
            return this;
        }

        /**
         * Despite its name, this only sets the content type of the params; it supplies no body.
         */
        public Builder setRawBody(String contentType) {
            this.request.getParams().setContentType(contentType);
            return this;
        }

        public Builder setCancelableFlag(boolean cancelable) {
            request.setCancelable(cancelable);
            return this;
        }

        public Builder setShowErrorOnFailure(boolean showErrorOnFailure) {
            request.showErrorOnFailure = showErrorOnFailure;
            return this;
        }

        public Builder setRequestName(String requestName) {
            this.request.setRequestName(requestName);
            return this;
        }

        public Builder setTag(Object tag) {
            this.request.setTag(tag);
            return this;
        }

        public Builder setHeader(String key, String value) {
            this.request.putHeader(key, value);
            return this;
        }

        public Builder setParam(String name, String value) {
            // setParam, addParam, addParams, setJsonBody and the file methods all write into the
            // params object created in the constructor.
            this.request.getParams().put(name, value);
            return this;
        }

        public Builder setRetryOnFailureFlag(boolean retry) {
            request.setRetryOnFailure(retry);
            return this;
        }

        public Builder addFileStream(String name, InputStream stream, String fileName) {
            this.request.getParams().putStream(name, stream, fileName);
            return this;
        }

        public Builder addFile(String name, File file) {
            this.request.getParams().putFile(name, file);
            return this;
        }

        public Builder addFiles(String name, File[] files) {
            this.request.getParams().putFile(name, files);
            return this;
        }

        public Builder setJsonBody(JSONObject json) {
            this.request.getParams().putJson(json);
            return this;
        }

        public Builder addParam(String name, Object obj) {
            this.request.getParams().put(name, obj);
            return this;
        }

        public Builder addParams(Map<String, Object> params) {
            this.request.getParams().putAll(params);
            return this;
        }

        public Builder setParams(RequestParams params) {
            // Merges into the existing params object instead of replacing it.
            this.request.getParams().merge(params);
            return this;
        }

        public Builder setAccept(String type) {
            // Shorthand for setting the Accept header through setHeader.
            return setHeader("Accept", type);
        }

        public Builder setListener(RequestCallback listener) {
            request.setListener(listener);
            return this;
        }

        public Builder setLoadingMessageRes(@StringRes final int resId) {
            // The resource string is resolved now, while the request is being built, not when the
            // dialog opens.
            setLoadingMessage(StringUtils.getStringRes(resId));
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            request.setInterceptor(interceptor);
            return this;
        }

        public Builder setClient(HttpClient client) {
            request.setClient(client);
            return this;
        }

        public BusinessRequest build() {
            return request;
        }
    }

    @Override
    protected boolean onError(MSHttpException e, @Nullable Object extra) {
        // super.onError runs first, and the method returns false whether or not a toast is shown.
        super.onError(e, extra);

        if (showErrorOnFailure) {
            showError(this);
        }

        return false;
    }

}
