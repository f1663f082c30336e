/*
 * Two enums of values, and since continue is a Java keyword, the action is written _continue.
 */
package com.up91.android.connect;

/**
 * 请求头中的统计分类与动作
 */
public class HeaderParams
{
  public enum Category
  {
    login
  }

  public enum Action
  {
    login, _continue
  }
}
