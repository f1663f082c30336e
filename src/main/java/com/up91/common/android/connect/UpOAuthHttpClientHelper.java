/*
 * An HTTP helper that adds the adapter's current token as a header at send time, on both doRequest
 * paths.
 */
package com.up91.common.android.connect;

import com.up91.common.android.connect.req.ReqWrapper;

/** 每个请求都带上当前授权的access token */
public class UpOAuthHttpClientHelper extends UpHttpClientHelper {
    private OAuthBaseAdapter mOAuthAdapter;

    public void init(OAuthBaseAdapter oAuthAdapter) {
        mOAuthAdapter = oAuthAdapter;
    }

    public OAuthBaseAdapter getOAuthAdapter() {
        return mOAuthAdapter;
    }

    @Override
    public void send(ReqWrapper request) {
        if (mOAuthAdapter != null && mOAuthAdapter.getAccessToken() != null) {
            // Added just before sending, so it overrides any header parameter with the same name.
            // With no adapter or no token, the request goes out without this header.
            request.addHeader(mOAuthAdapter.getAccessTokenFieldName(), mOAuthAdapter.getAccessToken());
        }
        super.send(request);
    }
}
