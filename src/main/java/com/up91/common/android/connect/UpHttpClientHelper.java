/*
 * Sends HTTP requests over HttpURLConnection and turns each reply into a string. doRequest builds
 * a ReqWrapper, copies the header parameters into it, lets the header listener adjust it, and then
 * calls send. send fires the before and after hooks around the network call and stores the status
 * and body on the request. The result comes from the response listener if one is set, or else from
 * checkResponse, which throws BizException for any status of 400 or above. The listeners and the
 * timeout are fields shared by every request this helper sends.
 */
package com.up91.common.android.connect;

import com.up91.common.android.connect.req.ReqWrapper;
import com.up91.common.android.exception.BizException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UpHttpClientHelper {
    public interface OnHandleHeaderParamsListener {
        void onHandleHeaderParams(ReqWrapper request, Params header);
    }

    /** 取得返回后调用, 返回请求的结果 */
    public interface OnResponseEntityObtainedListener {
        String onResponseEntityObtained(UpHttpClientHelper helper, ReqWrapper request);
    }

    public interface BeforeRequest {
        void beforeRequest(ReqWrapper reqWrapper);
    }

    public interface AfterRequest {
        void afterRequest(ReqWrapper reqWrapper, boolean isTimeOut);
    }

    private OnHandleHeaderParamsListener mOnHandleHeaderParamsListener;
    private OnResponseEntityObtainedListener mOnResponseEntityObtainedListener;
    private BeforeRequest mBeforeRequest;
    private AfterRequest mAfterRequest;
    private int mConnTimeout;

    public void setOnHandleHeaderParamsListener(OnHandleHeaderParamsListener listener) {
        mOnHandleHeaderParamsListener = listener;
    }

    public void setOnResponseEntityObtainedListener(OnResponseEntityObtainedListener listener) {
        mOnResponseEntityObtainedListener = listener;
    }

    public void setBeforeRequestListener(BeforeRequest listener) {
        mBeforeRequest = listener;
    }

    public void setAfterRequestListener(AfterRequest listener) {
        mAfterRequest = listener;
    }

    public void setDefaultConnTimeout(int millis) {
        mConnTimeout = millis;
    }

    /**
     * Hook for subclasses to turn a command into a full URL; here the command is used unchanged.
     */
    protected String getApiUrl(String command) {
        return command;
    }

    public String doRequest(Verb verb, String command, Params params) {
        return doRequest(verb, getApiUrl(command), "", params, null);
    }

    public String doRequest(Verb verb, String baseUrl, String path, Params params, Params headerParams) {
        // The URL is baseUrl and path joined with no separator added, so path must bring its own
        // leading slash when one is needed.
        ReqWrapper request = new ReqWrapper(verb, baseUrl + path, params);
        if (headerParams != null) {
            for (Map.Entry<String, Object> e : headerParams.entrySet()) {
                request.addHeader(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (mOnHandleHeaderParamsListener != null) {
            // Receives headerParams as passed, which is null when the call comes through the
            // three-argument doRequest.
            mOnHandleHeaderParamsListener.onHandleHeaderParams(request, headerParams);
        }
        send(request);
        // A set response listener replaces checkResponse entirely, so checking the status becomes
        // that listener's job.
        return mOnResponseEntityObtainedListener == null ? checkResponse(request)
                : mOnResponseEntityObtainedListener.onResponseEntityObtained(this, request);
    }

    /** 发出请求, 把状态和内容存入request */
    public void send(ReqWrapper request) {
        if (mBeforeRequest != null) {
            mBeforeRequest.beforeRequest(request);
        }
        boolean isTimeOut = false;
        try {
            String query = request.getParams() == null ? "" : request.getParams().toQuery();
            String url = request.getCommand();
            // GET carries the parameters in the URL. POST sends the same encoded string as the
            // body further down.
            if (request.getVerb() == Verb.GET && !query.isEmpty()) {
                url += "?" + query;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The same value bounds both the connect and each read. Left unset it is 0, which
            // HttpURLConnection treats as no limit.
            conn.setConnectTimeout(mConnTimeout);
            conn.setReadTimeout(mConnTimeout);
            conn.setRequestMethod(request.getVerb().name());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (request.getVerb() == Verb.POST) {
                conn.setDoOutput(true);
                // Set after the request's own headers, so it replaces any Content-Type those
                // headers supplied.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.getOutputStream().write(query.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Error statuses have their body on the error stream, which can be null; the stored
            // body is then empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            request.setResponse(status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (SocketTimeoutException e) {
            isTimeOut = true;
            throw new BizException("网络连接超时");
        } catch (IOException e) {
            throw new BizException("网络连接失败");
        } finally {
            // Runs whether the call succeeded or threw. isTimeOut is true only after a socket
            // timeout.
            if (mAfterRequest != null) {
                mAfterRequest.afterRequest(request, isTimeOut);
            }
        }
    }

    /** 出错的返回以其Message抛出BizException */
    public static String checkResponse(ReqWrapper request) {
        if (request.getStatus() >= 400) {
            String message;
            try {
                // Example: status 404 with body {"Message":"x"} throws x. A body that is not JSON,
                // or has no Message, throws 请求失败: 404.
                message = new JSONObject(request.getResponse()).getString("Message");
            } catch (JSONException e) {
                message = "请求失败: " + request.getStatus();
            }
            throw new BizException(message);
        }
        // For statuses below 400 the body is returned as is, and it may be empty.
        return request.getResponse();
    }
}
