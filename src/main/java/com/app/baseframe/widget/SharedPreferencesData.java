package com.app.baseframe.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.yuanshi.data.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings: strings by key, the logged-in user of each company (as the JSON the
 * server sent), and lists of users that logged in before.
 */
public class SharedPreferencesData {

    private static final String FILE_NAME = "drugshop_data";
    private static final String USER_INFO = "userInfo_";

    private final SharedPreferences preferences;

    private SharedPreferencesData(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A view of the app's stored settings; every one reads and writes the same store.
     */
    public static SharedPreferencesData getInstance(Context context) {
        return new SharedPreferencesData(context);
    }

    /**
     * The stored string, "" when there is none.
     */
    public String getData(String key) {
        return preferences.getString(key, "");
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stores the user JSON for the company; null removes the stored user (log out).
     */
    public void saveUserInfo(String userJson, int companyId) {
        if (userJson == null) {
            preferences.edit().remove(USER_INFO + companyId).apply();
        } else {
            preferences.edit().putString(USER_INFO + companyId, userJson).apply();
        }
    }

    /**
     * The user stored for the company, or null.
     */
    public UserBean getUserInfo(int companyId) {
        String userJson = preferences.getString(USER_INFO + companyId, null);
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        return JSON.parseObject(userJson, UserBean.class);
    }

    /**
     * The users stored under the key, oldest first; an empty list when there are none.
     */
    public List<UserBean> getLoginUserList(String key) {
        String json = preferences.getString(key, null);
        List<UserBean> users = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, UserBean.class);
        return users == null ? new ArrayList<UserBean>() : users;
    }

    public void setLoginUserList(String key, List<UserBean> users) {
        preferences.edit().putString(key, JSON.toJSONString(users)).apply();
    }
}
