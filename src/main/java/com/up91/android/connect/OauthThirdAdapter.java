/*
 * Signs in with a token issued by another identity source. onAuthorize sends the source code, the
 * user key and that external token to the third-party token endpoint and returns the access token
 * from the reply. When the reply carries a user id, it also sets the global user's id.
 * onRenewAccessToken posts a renewal tagged with the current user's name.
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

public class OauthThirdAdapter extends OAuthBaseAdapter
{
  private static final int CLIENT_ID = 1;

  private int mSource;
  private String mUserKey;
  private String mAccessToken;
  
  public OauthThirdAdapter(UpHttpClientHelper upHttpClientHelper, UpHttpClientHelper.OnResponseEntityObtainedListener onResponseEntityObtainedListener, int source, String userKey, String accessToken) {
    super(upHttpClientHelper, onResponseEntityObtainedListener);
    mSource = source;
    mUserKey = userKey;
    mAccessToken = accessToken;
  }

  @Override
  protected String getAccessTokenFieldName()
  {
    return "accessToken";
  }

  @Override
  protected boolean onRenewAccessToken(String accessToken)
  {
    boolean isSucc = false;

    Params headerParams = new Params();
    headerParams.put("Category", HeaderParams.Category.login);
    headerParams.put("Action", HeaderParams.Action._continue);
    // Takes the header value from the globally held User rather than from a constructor field, so
    // renewal depends on that user being set.
    headerParams.put("value", User.getUser().getUserName());

    String json = getUpHttpClientHelper().doRequest(Verb.POST,
        Config.RAW_API, "/oauth2/renewal", null, headerParams);
    try
    {
      // A parse failure or a missing "Result" key leaves isSucc false.
      isSucc = new JSONObject(json).getBoolean("Result");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return isSucc;
  }
  
  @Override
  protected String onAuthorize()
  {
    Params params = new Params();
    params.put("client_id", CLIENT_ID);
    params.put("client_secret", Config.CONSUMER_SECRET);
    params.put("grant_type", "password");
    params.put("source", mSource);
    params.put("userKey", mUserKey);
    // This accessToken is the external source's token passed to the constructor, not the token
    // this call returns.
    params.put("accessToken", mAccessToken);
    params.put("platCode", Config.ORIGIN);
    
    String json = getUpHttpClientHelper().doRequest(Verb.POST,
        Config.RAW_API, "/oauth2/third_accesstoken", params, null);
    
    String accessToken = null;
    try
    {
      JSONObject jObj = new JSONObject(json);
      // If "access_token" is absent, getString throws and the exception is printed; the empty
      // check below then throws NullDataException.
      accessToken = jObj.getString("access_token");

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
}
