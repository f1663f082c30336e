/*
 * Gets an access token from a session id instead of a password, and renews the session under that
 * same id. onAuthorize posts the sid with the client credentials to the OAP token endpoint and
 * reads the token and user id from the reply. onRenewAccessToken posts a renewal tagged with the
 * sid. All requests use the UpHttpClientHelper given to the constructor.
 */
package com.up91.android.connect;

import android.text.TextUtils;

import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.connect.OAuthBaseAdapter;
import com.up91.common.android.connect.Params;
import com.up91.common.android.connect.UpHttpClientHelper;
import com.up91.common.android.connect.Verb;
import com.up91.common.android.exception.NullDataException;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthOapAdapter extends OAuthBaseAdapter
{
  private static final int CLIENT_ID = 1;

  private String mSid;

  public OAuthOapAdapter(UpHttpClientHelper upHttpClientHelper,
      UpHttpClientHelper.OnResponseEntityObtainedListener onResponseEntityObtainedListener,
      String sid)
  {
    super(upHttpClientHelper, onResponseEntityObtainedListener);
    mSid = sid;
  }

  @Override
  protected String getAccessTokenFieldName()
  {
    return "accessToken";
  }

  @Override
  protected String onAuthorize()
  {
    Params params = new Params();
    params.put("client_id", CLIENT_ID);
    params.put("client_secret", Config.CONSUMER_SECRET);
    params.put("grant_type", "password");
    // The sid serves as the login credential and, below, as the header "value"; bindMobile is
    // always sent as false.
    params.put("sid", mSid);
    params.put("bindMobile", false);
    params.put("platCode", Config.ORIGIN);

    Params headerParams = new Params();
    headerParams.put("Category", HeaderParams.Category.login);
    headerParams.put("Action", HeaderParams.Action.login);
    headerParams.put("value", mSid);
    String json = getUpHttpClientHelper().doRequest(Verb.POST,
        Config.RAW_API, "/oauth2/oap_accesstoken", params, headerParams);
    String accessToken = null;
    try
    {
      JSONObject jObj = new JSONObject(json);
      // This reply uses the capitalised keys "AccessToken" and "UserId", unlike the password
      // login. A missing token key is caught, leaves accessToken null and ends in
      // NullDataException.
      accessToken = jObj.getString("AccessToken");

      // A zero here, which optLong also returns for a missing key, leaves the current global user
      // untouched.
      long userId = jObj.optLong("UserId");
      if (userId != 0)
      {
        User user = new User();
        user.setUserId(userId);
        User.setUser(user);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(accessToken))
    {
      throw new NullDataException();
    }
    return accessToken;
  }

  @Override
  protected boolean onRenewAccessToken(String accessToken)
  {
    boolean isSucc = false;

    Params headerParams = new Params();
    headerParams.put("Category", HeaderParams.Category.login);
    headerParams.put("Action", HeaderParams.Action._continue);
    headerParams.put("value", mSid);

    String json = getUpHttpClientHelper().doRequest(Verb.POST,
        Config.RAW_API, "/oauth2/renewal", null, headerParams);
    try
    {
      // Any exception while parsing, including a missing "Result" key, yields false.
      isSucc = new JSONObject(json).getBoolean("Result");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return isSucc;
  }
}
