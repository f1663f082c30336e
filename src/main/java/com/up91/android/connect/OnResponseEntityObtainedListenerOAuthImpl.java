/*
 * Response hook for the HTTP helper. On status 401 it asks the adapter to renew the token and
 * resends the request, then lets checkResponse produce the result.
 */
package com.up91.android.connect;

import com.up91.common.android.connect.OAuthBaseAdapter;
import com.up91.common.android.connect.UpHttpClientHelper;
import com.up91.common.android.connect.req.ReqWrapper;

/**
 * 401时续期access token, 续期成功则重发一次请求
 */
public class OnResponseEntityObtainedListenerOAuthImpl implements UpHttpClientHelper.OnResponseEntityObtainedListener
{
  private OAuthBaseAdapter mOAuthAdapter;

  public void setOAuthAdapter(OAuthBaseAdapter oAuthAdapter)
  {
    mOAuthAdapter = oAuthAdapter;
  }

  @Override
  public String onResponseEntityObtained(UpHttpClientHelper helper, ReqWrapper request)
  {
    // Without an adapter, a 401 goes straight to checkResponse, and the resend happens at most
    // once per call.
    if (request.getStatus() == 401 && mOAuthAdapter != null && mOAuthAdapter.renewAccessToken())
    {
      helper.send(request);
    }
    return UpHttpClientHelper.checkResponse(request);
  }
}
