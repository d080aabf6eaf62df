/*
 * IOException carrying a string error code and a user-facing message built from app string
 * resources. One constructor pair takes a code and a message and formats them with a localized
 * code prefix; the other maps a caught IOException by its type to a fixed negative code and
 * matching resource text. getMessage prefers that built text over the inherited message.
 */
package com.welnozo.openim.android.foundation.net;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class MSHttpException extends IOException {

    public final static int ERRCODE_NONE = 0;
    public final static int ERRCODE_CONNECT_TIMEOUT_ERROR = -101;// 连接超时
    public final static int ERRCODE_SOCKET_TIMEOUT_ERROR = -102;// socket超时
    public final static int ERRCODE_REQUEST_CERTIFICATE_INVALID = -103;// 请求证书错误(未通过信任检查)
    public final static int ERRCODE_UNKNOWN_HOST = -104;// 未知地址
    public final static int ERRCODE_CONNECT_EXCEPTION = -105;// 连接异常
    public final static int ERRCODE_REQUEST_UNKNOWN_ERROR = -199;// 网络请求未知的异常

    public final static int ERRCODE_DATA_ERROR = -106;// 数据错误

    public static String UNKNOWN = "unknown error";//未知错误

    protected String mErrorCode = String.valueOf(ERRCODE_NONE);
    protected String mErrorMessage;


    /**
     * For example, errCode "-106", msg "Save failed" and a prefix resource P give "Save failed
     * P:-106". An empty msg falls back to the request-fail resource; when App has no context, both
     * lookups yield null, giving "request failed null:-106". No message is passed to the
     * IOException base.
     */
    public MSHttpException(String errCode, String msg) {
        String errorCodePrefix = getAppString(R.string.http_error_code);

        if (TextUtils.isEmpty(msg)) {
            msg = getAppString(R.string.http_request_fail);
        }
        if (TextUtils.isEmpty(msg)) {
            mErrorMessage = String.format("request failed %s:%s", errorCodePrefix, errCode);
        } else {
            mErrorMessage = String.format("%s %s:%s", msg, errorCodePrefix, errCode);
        }
        mErrorCode = errCode;
    }

    /**
     * Returns null when App has no context yet, instead of throwing.
     */
    private String getAppString(@StringRes int id) {
        String string = null;
        if (App.getInstance().getContext() != null) {
            string = App.getInstance().getContext().getString(id);
        }
        return string;
    }

    public MSHttpException(int errCode, String msg) {
        this(String.valueOf(errCode), msg);
    }

    public String getErrorCode() {

        return mErrorCode;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(mErrorMessage)) {
            return mErrorMessage;
        }
        return super.getMessage();
    }

    /**
     * 按IO异常类型设置错误码和错误信息
     *
     * @param ex
     */
    public MSHttpException(IOException ex) {
        super(ex);
        if (ex instanceof ConnectTimeoutException) {// 连接超时
            mErrorCode = String.valueOf(ERRCODE_CONNECT_TIMEOUT_ERROR);
            mErrorMessage = getAppString(R.string.http_connect_timeout);
        } else if (ex instanceof SocketTimeoutException) {// socket超时
            mErrorCode = String.valueOf(ERRCODE_SOCKET_TIMEOUT_ERROR);
            mErrorMessage = getAppString(R.string.http_socket_timeout);
        } else if (ex instanceof SSLPeerUnverifiedException) {// 请求证书错误
            mErrorCode = String.valueOf(ERRCODE_REQUEST_CERTIFICATE_INVALID);
            mErrorMessage = getAppString(R.string.http_certificate_invalid);
        } else if (ex instanceof UnknownHostException) {
            mErrorCode = String.valueOf(ERRCODE_UNKNOWN_HOST);
            // Code -104 either way; a negative network type from NetworkUtils picks the no-network
            // text, and otherwise the unknown-host text is used.
            if (NetworkUtils.getNetworkType() < 0) {
                mErrorMessage = getAppString(R.string.http_not_network);
            } else {
                mErrorMessage = getAppString(R.string.http_unknown_host);
            }
        } else if (ex instanceof ConnectException) {// 连接异常
            mErrorCode = String.valueOf(ERRCODE_CONNECT_EXCEPTION);
            mErrorMessage = getAppString(R.string.http_connect_exception);
        } else {
            mErrorCode = String.valueOf(ERRCODE_REQUEST_UNKNOWN_ERROR);
            mErrorMessage = getAppString(R.string.http_network_unavailable);
        }
    }

}
