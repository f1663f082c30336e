/*
 * Holds the process's current user in one static slot and keeps the saved account in a private
 * preferences file. getUser, setUser and isGuest all work on that slot, which starts as null, so
 * the process counts as a guest until setUser stores a User with a non-zero id. read and every
 * UserInfo method open the same file through UserInfo.prefs. save writes the account and the login
 * flags together, and read turns the account back into a UserInfo.
 */
package com.up91.android.domain;

import android.content.Context;
import android.content.SharedPreferences;

public class User {
    /**
     * Shared by every caller. It stays null until setUser or generateGuestUser runs, and as a
     * static it lasts only as long as the process.
     */
    private static User sUser;

    private long userId;
    private String userName;
    private boolean curCourseValid;

    public static User getUser() {
        return sUser;
    }

    public static void setUser(User user) {
        sUser = user;
    }

    /** 没有用户或userId为0即游客 */
    public static boolean isGuest() {
        return sUser == null || sUser.userId == 0;
    }

    /**
     * Replaces the current user with an empty User whose id keeps the default 0, so isGuest still
     * returns true afterwards.
     */
    public static void generateGuestUser() {
        sUser = new User();
    }

    /** 保存的账号, 没有时为null */
    public static UserInfo read(Context context) {
        SharedPreferences prefs = UserInfo.prefs(context);
        // Only the username key decides whether an account counts as saved. The password is read
        // with a null default, so it can come back null.
        if (!prefs.contains(UserInfo.KEY_USERNAME)) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.username = prefs.getString(UserInfo.KEY_USERNAME, null);
        info.password = prefs.getString(UserInfo.KEY_PASSWORD, null);
        return info;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isCurCourseValid() {
        return curCourseValid;
    }

    public void setCurCourseValid(boolean curCourseValid) {
        this.curCourseValid = curCourseValid;
    }

    /** 本地保存的登录信息 */
    public static class UserInfo {
        private static final String PREF_NAME = "user_info";
        private static final String KEY_USERNAME = "username", KEY_PASSWORD = "password", KEY_LOGOUT = "logout",
                KEY_AUTO_LOGIN = "autoLogin", KEY_THIRD_LOGIN = "thirdLogin", KEY_SOURCE = "source",
                KEY_USER_KEY = "userKey", KEY_ACCESS_TOKEN = "accessToken";

        public String username;
        public String password;

        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        /** 保存账号密码, 下次启动自动登录 */
        public static void save(Context context, String username, String password) {
            // Writes the account and resets the flags in one synchronous commit: auto login on,
            // thirdLogin off and logout off, so isLogout reads false afterwards.
            prefs(context).edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password)
                    .putBoolean(KEY_AUTO_LOGIN, true).putBoolean(KEY_THIRD_LOGIN, false).putBoolean(KEY_LOGOUT, false)
                    .commit();
        }

        public static boolean isLogout(Context context) {
            return prefs(context).getBoolean(KEY_LOGOUT, false);
        }

        public static boolean isAutoLogin(Context context) {
            return prefs(context).getBoolean(KEY_AUTO_LOGIN, false);
        }

        public static boolean isThirdLogin(Context context) {
            return prefs(context).getBoolean(KEY_THIRD_LOGIN, false);
        }

        /**
         * Changes only the logout flag and leaves the saved account and the other flags as they
         * are.
         */
        public static void changeLogout(Context context, boolean logout) {
            prefs(context).edit().putBoolean(KEY_LOGOUT, logout).commit();
        }

        /**
         * Returns 0 when no source has been stored. The user key and access token below likewise
         * default to null.
         */
        public static int getSource(Context context) {
            return prefs(context).getInt(KEY_SOURCE, 0);
        }

        public static String getUserKey(Context context) {
            return prefs(context).getString(KEY_USER_KEY, null);
        }

        public static String getAccessToken(Context context) {
            return prefs(context).getString(KEY_ACCESS_TOKEN, null);
        }
    }
}
