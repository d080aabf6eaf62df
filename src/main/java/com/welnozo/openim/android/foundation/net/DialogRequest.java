/*
 * Extends HttpRequest with UI behaviour around a request: an optional loading dialog opened from
 * the top activity in onStart and dismissed on finish or cancel, an optional error toast in
 * onError, and retries that rebuild the response handler by reflection. Settings are plain fields
 * written through setters, normally via a RequestBuilder whose constructor creates the request
 * through createRequest and whose methods forward each value to the request or its params. Setters
 * must run before the request starts, since onStart reads showDialog, loadingMessage and
 * cancelable once when it builds the dialog.
 */
package com.welnozo.openim.android.foundation.net;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.cloud.constellation.http.JsonResponseHandler;
import com.welnozo.openim.android.foundation.R;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.text.StringUtils;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;
import com.welnozo.openim.android.foundation.widget.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * 带对话框设置的请求器
 */
public class DialogRequest extends HttpRequest {

    /**
     * Instantiated by reflection in shouldRetry, so the class needs a public no-argument
     * constructor; if creation fails, shouldRetry returns false.
     */
    private Class<? extends ResponseHandler> callbackClass = JsonResponseHandler.class;
    private boolean showLoading = true;//是否显示加载中提示
    private boolean showErrorToast = true;//是否显示错误提示
    private boolean showDialog = false;//是否在界面上显示加载框
    private boolean autoRetry = true;//是否自动重试
    private boolean cancelable = true;
    //加载对话框消息标题
    private String loadingMessage = null;
    /**
     * Non-null only while a dialog is showing; onFinish and onCancel dismiss it and reset it to
     * null, so a second call does nothing.
     */
    public LoadingDialog loadingDialog;

    protected DialogRequest() {
        super();
        // The builder's setMethod writes this same value.
        setMethod(METHOD_POST);
    }

    public void setCallbackClass(Class<? extends ResponseHandler> clazz) {
        this.callbackClass = clazz;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Read once in onStart when the dialog is built; changing it later does not affect a dialog
     * already on screen.
     */
    public DialogRequest setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    protected void onCancel() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onCancel();
    }

    @Override
    protected boolean shouldRetry() {
        RequestParams params = getParams();
        if (showLoading) {
            params.noop();
        }
        try {
            ResponseHandler callback = callbackClass.getConstructor().newInstance();
            setResponseHandler(callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return autoRetry;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public DialogRequest setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    @MainThread
    @Override
    protected void onStart() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (showDialog && activity != null) {
            loadingDialog = new LoadingDialog();
            if (loadingMessage == null) {
                loadingDialog.setMessage(activity.getString(R.string.loading));
            } else {
                loadingDialog.setMessage(loadingMessage);
            }
            loadingDialog.setCancelable(cancelable);
            // With this listener, a user dismissing the dialog also cancels the request through
            // tryCancel, rather than only hiding the dialog.
            loadingDialog.setOnCancelListener(new DialogCancelListener(this));
            loadingDialog.show();
        }
        super.onStart();
    }

    /**
     * Picks the toast text: if NetworkUtils reports no connection, the no-network string;
     * otherwise the message of the exception stored in the request's response data. If the
     * response data or its exception is null, nothing is shown.
     */
    private static void handleError(@NonNull HttpRequest request) {
        String msg;
        boolean connected = NetworkUtils.isConnected();
        if (!connected) {
            msg = StringUtils.getStringRes(R.string.http_not_network);
        } else {
            ResponseHandler.ResponseData responseData = request.getResponseData();
            if (responseData == null) return;
            MSHttpException exception = responseData.exception;
            if (exception == null) return;
            msg = exception.getMessage();
        }
        ToastUtils.show(msg);
    }

    @Override
    protected boolean onError(MSHttpException exception, @Nullable Object userTag) {
        super.onError(exception, userTag);
        if (showErrorToast) {
            handleError(this);
        }
        return false;
    }


    /**
     * Concrete builder producing plain DialogRequest instances: construct it, chain setters, then
     * call getRequest.
     */
    public static class DefaultRequestBuilder extends RequestBuilder<DialogRequest> {

        @Override
        protected DialogRequest createRequest() {
            return new DialogRequest();
        }
    }


    /**
     * Each setter forwards to the request created in the constructor and returns the builder; the
     * return type is the raw RequestBuilder, so the specific T is recovered only from getRequest.
     * createRequest is called from this constructor before a subclass constructor body has run, so
     * an override must not depend on fields that the subclass assigns.
     */
    public static abstract class RequestBuilder<T extends DialogRequest> {
        protected T request;

        public RequestBuilder() {
            request = createRequest();
        }

        public RequestBuilder setContext(Context context) {
            request.setContext(context);
            return this;
        }

        public RequestBuilder setMethod(int method) {
            request.setMethod(method);
            return this;
        }

        public RequestBuilder setLoadingMessageText(String msg) {
            request.setLoadingMessage(msg);
            return this;
        }

        public RequestBuilder setErrorToast(boolean showErrorToast) {
            request.setShowErrorToast(showErrorToast);
            return this;
        }

        public RequestBuilder setUrl(String url) {
            request.setUrl(url);
            return this;
        }

        public RequestBuilder setCallbackClass(Class<? extends ResponseHandler> callbackClass) {
            request.setCallbackClass(callbackClass);
            return this;
        }

        public RequestBuilder setContentType(String contentType) {
            request.getParams().setContentType(contentType);
            return this;
        }

        public RequestBuilder setCancelable(boolean cancelable) {
            request.setCancelable(cancelable);
            return this;
        }

        public RequestBuilder setRequestName(String requestName) {
            request.setRequestName(requestName);
            return this;
        }

        public RequestBuilder setShowDialog(boolean showDialog) {
            request.setShowDialog(showDialog);
            return this;
        }

        public RequestBuilder setShowLoading(boolean showLoading) {
            request.setShowLoading(showLoading);
            return this;
        }

        public RequestBuilder setHeader(String name, String value) {
            request.putHeader(name, value);
            return this;
        }

        public RequestBuilder setTag(Object tag) {
            request.setTag(tag);
            return this;
        }


        public RequestBuilder setAutoRetry(boolean autoRetry) {
            request.setAutoRetry(autoRetry);
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            request.addHeader(key, value);
            return this;
        }


        public RequestBuilder addStreamParam(String fieldName, InputStream stream, String fileName) {
            request.getParams().putStream(fieldName, stream, fileName);
            return this;
        }


        public RequestBuilder addFileParam(String fieldName, File file) {
            request.getParams().putFile(fieldName, file);
            return this;
        }


        public RequestBuilder addFileParams(String fieldName, File[] file) {
            request.getParams().putFile(fieldName, file);
            return this;
        }


        public RequestBuilder setJsonParams(JSONObject json) {
            request.getParams().putJson(json);
            return this;
        }


        public RequestBuilder addParam(String key, Object value) {
            request.getParams().put(key, value);
            return this;
        }


        public RequestBuilder addParams(Map<String, Object> params) {
            request.getParams().putAll(params);
            return this;
        }

        public RequestBuilder mergeParams(RequestParams params) {
            request.getParams().merge(params);
            return this;
        }


        public RequestBuilder setAccept(String accept) {
            return setHeader("Accept", accept);
        }


        public RequestBuilder setListener(com.welnozo.openim.android.foundation.net.RequestCallback listener) {
            request.setListener(listener);
            return this;
        }

        public RequestBuilder setLoadingMessageRes(@StringRes int resId) {
            // The resource is resolved immediately through the App context, so the text reflects
            // the configuration at build time, not when the dialog appears.
            setLoadingMessageText(StringUtils.getStringRes(resId));
            return this;
        }


        public RequestBuilder setRequestBody(okhttp3.RequestBody body) {
            request.wrapRequestBody(body);
            return this;
        }

        public RequestBuilder setHttpClient(HttpClient client) {
            request.setClient(client);
            return this;
        }

        /**
         * Returns the same instance the setters configured, so later setter calls on the builder
         * still change it.
         */
        public T getRequest() {
            return request;
        }

        protected abstract T createRequest();
    }
}
