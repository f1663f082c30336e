/*
 * Logs in with a username and password through the password grant and can ask the server to renew
 * the session. onAuthorize posts the stored credentials to the access-token endpoint and reads the
 * token and user id from the JSON reply. onRenewAccessToken posts a renewal request tagged with
 * the same username. Both requests go through the UpHttpClientHelper given to the constructor.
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

public class OAuthAdapter extends OAuthBaseAdapter
{
  private static final int CLIENT_ID = 1;

  private String mUsername, mPassword;

  public OAuthAdapter(UpHttpClientHelper upHttpClientHelper,
      UpHttpClientHelper.OnResponseEntityObtainedListener onResponseEntityObtainedListener,
      String username, String password)
  {
    super(upHttpClientHelper, onResponseEntityObtainedListener);
    mUsername = username;
    mPassword = password;
  }

  @Override
  protected String getAccessTokenFieldName()
  {
    // Field name reported to OAuthBaseAdapter for the access token; it differs from the
    // "access_token" key read from the login reply below.
    return "accessToken";
  }

  @Override
  protected String onAuthorize()
  {
    Params params = new Params();
    params.put("client_id", CLIENT_ID);
    params.put("client_secret", Config.CONSUMER_SECRET);
    params.put("grant_type", "password");
    params.put("username", mUsername);
    params.put("password", mPassword);

    Params headerParams = new Params();
    headerParams.put("Category", HeaderParams.Category.login);
    headerParams.put("Action", HeaderParams.Action.login);
    headerParams.put("value", mUsername);

    // If the reply has no "access_token" key, getString throws and the exception is printed.
    // accessToken then stays null, so the check below throws NullDataException.
    String json = getUpHttpClientHelper().doRequest(Verb.POST,
        Config.RAW_API, "/oauth2/access_token", params, headerParams);
    String accessToken = null;
    try
    {
      JSONObject jObj = new JSONObject(json);
      accessToken = jObj.getString("access_token");

      // optLong gives 0 when "userId" is absent, so the global user is replaced only for a
      // non-zero id, and the new User holds only that id.
      long userId = jObj.optLong("userId");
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
    headerParams.put("value", mUsername);

    String json = getUpHttpClientHelper().doRequest(Verb.POST,
        Config.RAW_API, "/oauth2/renewal", null, headerParams);
    try
    {
      // Any parse failure or a missing "Result" key is caught and reported as false, so callers
      // see a failed renewal rather than an exception.
      isSucc = new JSONObject(json).getBoolean("Result");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return isSucc;
  }
}
