/*
 * Collects device and app details once, stamps them on outgoing requests, and builds signed URLs
 * for the discussion pages. init has to run first: it caches the version code, the manifest
 * channel and the IMEI in static fields, which otherwise stay 0 or null. onHandleHeaderParams
 * packs these with the platform code, current course and network type into one "ty-analytics"
 * header. The two URL builders hash their query values, joined without separators, together with a
 * page key, and send the lowercase MD5 as "keycode".
 */
package com.up91.android.connect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.connect.NetStateManager;
import com.up91.common.android.connect.Params;
import com.up91.common.android.connect.UpHttpClientHelper;
import com.up91.common.android.connect.req.ReqWrapper;
import com.up91.common.android.helper.MD5;

/**
 * 注入公共参数的实现类
 */
public class OnHandleHeaderParamsListenerImpl implements UpHttpClientHelper.OnHandleHeaderParamsListener
{
  private static String sChannel;
  private static int sVersionCode;
  private static final String sOS_Version = "Android" + Build.VERSION.RELEASE;
  private static String sIMEI;

  /**
   * Appended last to each string hashed below, so it shapes every keycode without ever appearing
   * in a URL.
   */
  private static String sPageCommonKey = "YOUR_PAGE_COMMON_KEY";

  public static void init(Context context)
  {
    try
    {
      PackageManager packageManager = context.getPackageManager();
      String packageName = context.getPackageName();
      sVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
      Bundle metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
      // Without application meta-data, sChannel stays null.
      if (metaData != null)
      {
        sChannel = metaData.getString("UMENG_CHANNEL");
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }

    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // The result becomes the Imei value in the analytics header and part of the discussion-page
    // signature.
    sIMEI = telephonyManager.getDeviceId();
  }

  @Override
  public void onHandleHeaderParams(ReqWrapper request, Params header)
  {
    Params headerParams = new Params();
    headerParams.put("Platcode", Config.ORIGIN);
    headerParams.put("CourseId", Course.getCurrID());
    headerParams.put("VersionCode", sVersionCode);
    headerParams.put("Channel", sChannel);

    // NetType is left out when the network state is unknown. A known state maps to 1 for WIFY, 2
    // for MOBILE and 0 for anything else.
    if (NetStateManager.CUR_NETSTATE != null)
    {
      int netType = 0;
      switch (NetStateManager.CUR_NETSTATE)
      {
        case WIFY:
          netType = 1;
          break;

        case MOBILE:
          netType = 2;
          break;

        default:
          break;
      }
      headerParams.put("NetType", netType);
    }

    headerParams.put("OsVersion", sOS_Version);
    headerParams.put("Imei", sIMEI);
    headerParams.put("AppId", Config.APP_ID);
    
    // ************************************************
    // ty-analytics:
    // The ty-analytics field is for data analysis,
    // and include courseId,platCode,netType,IMEI..etc. 
    // for use in the server. 
    // ************************************************
    request.addHeader("ty-analytics", headerParams.toString());    
  }
  
  //获取讨论url
  public static String initCommunicateUrl()
  {   
    // The hash input repeats the query values in query order with no separators. The order is PC,
    // QT, user id, app id, course id, "android", OS release, IMEI and version code, then the page
    // key.
    StringBuffer md5Buffer = new StringBuffer();
    md5Buffer.append(Config.PC)
    .append(Config.QT)
    .append(User.getUser().getUserId())
    .append(Config.APP_ID)
    .append(Course.getCurrID())
    .append("android")
    .append(Build.VERSION.RELEASE)
    .append(sIMEI)
    .append(sVersionCode)
    .append(sPageCommonKey);
    
    StringBuffer communicateUrl = new StringBuffer();
    communicateUrl.append(Config.COMMUNICATE_URI+"?")
      .append("pc=").append(Config.PC)
      .append("&qt=").append(Config.QT)
      .append("&account=").append(User.getUser().getUserId())
      .append("&app=").append(Config.APP_ID)
      .append("&c=").append(Course.getCurrID())
      .append("&s=android")
      .append("&sv=" + Build.VERSION.RELEASE)
      .append("&i=" + sIMEI)
      .append("&v=" + sVersionCode)
      .append("&keycode=").append(MD5.toMd5(md5Buffer.toString()).toLowerCase());//须转化为小写的32位
    
    return communicateUrl.toString();
  } 
  
// 获取我的问题列表接口
  public static String getCommunicateListUrl()
  {
    // This signature covers only the user id, PC and the page key, in that order, which differs
    // from the order of the query string.
    StringBuffer md5Buffer = new StringBuffer();
    md5Buffer.append(User.getUser().getUserId())
      .append(Config.PC)
      .append(sPageCommonKey);
      
    StringBuffer communicateUrl = new StringBuffer();
      
    String submit_url = Config.COMMUNICATE_URI;
    // Replaces the last path segment of COMMUNICATE_URI with the list page, so "a/b/Ask.aspx"
    // becomes "a/b/MPQuestionList.aspx". With no slash, lastIndexOf gives -1, the prefix is empty
    // and only "MPQuestionList.aspx" remains.
    String url = submit_url.substring(0,submit_url.lastIndexOf("/")+1)+"MPQuestionList.aspx";
      
    communicateUrl.append(url+"?")
    .append("pc=").append(Config.PC)
    .append("&account=").append(User.getUser().getUserId())
    .append("&keycode=").append(MD5.toMd5(md5Buffer.toString()).toLowerCase());//须转化为小写的32位
       
    return communicateUrl.toString();
  } 
}
