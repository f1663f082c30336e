/*
 * Base for authorization schemes. Subclasses fetch and renew the token, and this class keeps the
 * current one so UpOAuthHttpClientHelper can attach it to requests.
 */
package com.up91.common.android.connect;

/**
 * 授权方式的基类: 取得并保存access token, 过期时续期
 */
public abstract class OAuthBaseAdapter {
    private UpHttpClientHelper mUpHttpClientHelper;
    private String mAccessToken;

    public OAuthBaseAdapter(UpHttpClientHelper upHttpClientHelper,
            UpHttpClientHelper.OnResponseEntityObtainedListener onResponseEntityObtainedListener) {
        mUpHttpClientHelper = upHttpClientHelper;
    }

    public UpHttpClientHelper getUpHttpClientHelper() {
        return mUpHttpClientHelper;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String authorize() {
        // Whatever onAuthorize returns, null included, becomes the current token.
        mAccessToken = onAuthorize();
        return mAccessToken;
    }

    public void unauthorize() {
        mAccessToken = null;
    }

    public boolean renewAccessToken() {
        // With no token this returns false without asking the subclass. Either way, the stored
        // token is left unchanged.
        return mAccessToken != null && onRenewAccessToken(mAccessToken);
    }

    protected abstract String getAccessTokenFieldName();

    protected abstract String onAuthorize();

    protected abstract boolean onRenewAccessToken(String accessToken);
}
