/*
 * Times each request and reports the result to analytics. beforeRequest records a start time keyed
 * by the request's hash code. afterRequest looks it up, shortens the command and reports either a
 * timeout event or the elapsed time, adding a laggy event past five seconds, then drops the entry.
 * Requests not seen by beforeRequest are not reported.
 */
package com.up91.android.connect;

import android.content.Context;

import com.up91.android.domain.Course;
import com.up91.android.domain.config.Config;
import com.up91.common.AnalyticsModule.AnalyticsAgent;
import com.up91.common.AnalyticsModule.DebugReportAgent;
import com.up91.common.android.connect.UpHttpClientHelper;
import com.up91.common.android.connect.req.ReqWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求时统计一些信息
 */
public class RequestChoreImpl implements UpHttpClientHelper.BeforeRequest, UpHttpClientHelper.AfterRequest
{
  private static final String COMMAND_FORMAT = "/%s%s";

  private Context mContext;

  // 慢请求的阈值：5秒
  private static final int LONG_REQUEST_TIME = 5000;

  // 记录每一个请求的开始时间
  private Map<Integer, Long> requestTimes = new HashMap<Integer, Long>();

  /**
   * Caches the last course id and its "/id" search string. getShortCommand rebuilds them only when
   * the current course changes, and -1 forces a rebuild on first use.
   */
  private int curCourseId = -1;
  private String courseString = "";

  public RequestChoreImpl(Context context)
  {
    mContext = context;
  }

  @Override
  public void beforeRequest(ReqWrapper reqWrapper)
  {
    requestTimes.put(reqWrapper.hashCode(), System.currentTimeMillis());
  }

  // 截取command中从课程ID（或API地址）开始的部分
  private String getShortCommand(String command)
  {
    int courseId = Course.getCurrID();
    if (courseId != curCourseId)
    {
      curCourseId = courseId;
      courseString = "/" + courseId;
    }

    // Cuts from the last "/id" match, falling back to API_URL and then to the whole command. With
    // course 12, ".../api/12/questions" becomes "/12/questions".
    int lastIndex = command.lastIndexOf(courseString);
    if (lastIndex < 0)
    {
      lastIndex = command.lastIndexOf(Config.API_URL);
    }
    if (lastIndex >= 0)
    {
      command = command.substring(lastIndex);
    }
    return command;
  }
  
  
  @Override
  public void afterRequest(ReqWrapper reqWrapper, boolean isTimeOut)
  {
    Integer key = reqWrapper.hashCode();
    // The shortened path is prefixed with "/" and API_VERSION, giving "/" + API_VERSION +
    // "/12/questions" for the example above.
    String command = String.format(COMMAND_FORMAT, Config.API_VERSION, getShortCommand(reqWrapper.getCommand()));

    if (requestTimes.containsKey(key))
    {
      if (isTimeOut)
      {
        AnalyticsAgent.onEvent(mContext, "time_out", command);
      }
      else
      {
        long endTime = System.currentTimeMillis();
        long startTime = requestTimes.get(key);
        long time = endTime - startTime;

        DebugReportAgent.accessTimeDuration(mContext, "access_time", command, time);

        if (time > LONG_REQUEST_TIME)
        {
          AnalyticsAgent.onEventDuration(mContext, "request_laggy", command, time);
        }
      }

      // Removing the entry keeps the map from growing with finished requests.
      requestTimes.remove(key);
    }
  }
  
}
