/*
 * Holds the app-wide OAuth HTTP client. init creates the single instance that getServer returns,
 * so getServer yields null before init runs. The constructor wires in the header injector, the
 * OAuth response listener, a 15 second connection timeout and one RequestChoreImpl that serves as
 * both the before- and after-request hook. Each authorize overload builds a different login
 * adapter, hands it to the response listener and the inherited init, then runs its authorization.
 */
package com.up91.android.connect;

import com.up91.android.domain.Course;
import com.up91.android.domain.config.Config;
import com.up91.common.android.App;
import com.up91.common.android.connect.OAuthBaseAdapter;
import com.up91.common.android.connect.UpOAuthHttpClientHelper;

public class UPServer extends UpOAuthHttpClientHelper
{
  protected static UPServer sUPServer;

  public static void init()
  {
    sUPServer = new UPServer();
    
  }

  public static UPServer getServer()
  {
    return sUPServer;
  }

  private OnResponseEntityObtainedListenerOAuthImpl mOnResponseEntityObtainedListenerImpl;

  public UPServer()
  {
    OnHandleHeaderParamsListenerImpl onHandleHeaderParamsListenerImpl = new OnHandleHeaderParamsListenerImpl();
    mOnResponseEntityObtainedListenerImpl = new OnResponseEntityObtainedListenerOAuthImpl();

    setOnHandleHeaderParamsListener(onHandleHeaderParamsListenerImpl);
    setOnResponseEntityObtainedListener(mOnResponseEntityObtainedListenerImpl);

    setDefaultConnTimeout(15 * 1000);
    
    RequestChoreImpl chore = new RequestChoreImpl(App.getApplication());
    setBeforeRequestListener(chore);
    setAfterRequestListener(chore);
  }

  @Override
  protected String getApiUrl(String command)
  {
    // command is used as a format string filled with the current course id, so "/%d/questions"
    // with course 12 gives API_URL + "/12/questions".
    return Config.API_URL + String.format(command, Course.getCurrID());
  }

  public String authorize(String username, String password)
  {
    final OAuthBaseAdapter oAdapter = new OAuthAdapter(
        this, mOnResponseEntityObtainedListenerImpl, username, password);

    // The response listener and the client are both handed this adapter before authorization runs.
    mOnResponseEntityObtainedListenerImpl.setOAuthAdapter(oAdapter);
    init(oAdapter);

    return getOAuthAdapter().authorize();
  }

  public String authorizeOap(String sid)
  {
    final OAuthBaseAdapter oAuthAdapter = new OAuthOapAdapter(
        this, mOnResponseEntityObtainedListenerImpl, sid);

    mOnResponseEntityObtainedListenerImpl.setOAuthAdapter(oAuthAdapter);
    init(oAuthAdapter);

    return getOAuthAdapter().authorize();
  }

  public String authorize(int source, String userKey, String accessToken)
  {
    // Third-party login passes source, userKey and the external accessToken to OauthThirdAdapter.
    final OAuthBaseAdapter oauthThirdAdapter = new OauthThirdAdapter(
        this, mOnResponseEntityObtainedListenerImpl, source, userKey, accessToken);

    mOnResponseEntityObtainedListenerImpl.setOAuthAdapter(oauthThirdAdapter);
    init(oauthThirdAdapter);

    return getOAuthAdapter().authorize();
  }

  public void unauthorize()
  {
    OAuthBaseAdapter oAuthAdapter = getOAuthAdapter();
    // Skipped when getOAuthAdapter returns null.
    if (oAuthAdapter != null)
    {
      oAuthAdapter.unauthorize();
    }
  }
}
