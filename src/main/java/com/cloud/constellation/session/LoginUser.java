/*
 * Keeps the logged-in user's profile and notification settings in memory and mirrors them to
 * UserSession's JSON store. load() reads the "lastLoginUser" object and, only if that exists, the
 * "userSettings" object. save() writes both back and then posts a LoginUserEvent on the default
 * EventBus. UserSession owns the single instance through the package-private constructor and calls
 * load() and save() from loadSession() and saveSession().
 */
package com.cloud.constellation.session;

import android.support.annotation.NonNull;

import com.cloud.constellation.data.store.StoreBase;
import com.cloud.constellation.data.store.UserRecord;
import com.welnozo.openim.android.foundation.app.BaseEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUser extends StoreBase<UserRecord> {

    /**
     * Held in memory only: load(), save() and clear() never touch it, so it keeps whatever
     * setLoginType() last set.
     */
    private int loginType;

    private String account;
    private String userId;
    private String headPicture;
    private String nickName;
    private String countryCode;
    private String phone;
    private String token;
    private int gender;

    /**
     * Starts with its own defaults; load() overwrites it from stored JSON, and save() stores it
     * under a separate key.
     */
    private NotificationSettings settings = new NotificationSettings();

    public static final int STATE_NONE = 0;

    public static final int CODE_MAX = 100;
    public static final int CODE_MAX_PLUS = 101;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    LoginUser() {

        // do nothing
    }

    @Override
    @NonNull
    public Class<UserRecord> getRecordClass() {

        return UserRecord.class;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginUserField {
    }

    public static class LoginUserEvent extends BaseEvent {

        // 更新登陆用户数据事件
        public static final int EVENT_LOGIN_UPDATED = 1;

        public LoginUserEvent(int type) {

            super(type);
        }
    }

    /**
     * Blanks the profile fields in memory only, and the stored copy stays as it was until save()
     * runs. Clearing the token is what makes UserSession.hasLoggedIn() report false.
     */
    public void clear() {

        userId = "";
        token = "";
        nickName = "";
        gender = 0;
        headPicture = "";
        countryCode = "";
        phone = "";
        account = "";
    }

    public String getAccount() {

        return account;
    }

    public String getCountryCode() {

        return countryCode;
    }

    public int getGender() {

        return gender;
    }

    public String getHeadPicture() {

        return headPicture;
    }

    public int getLoginType() {

        return loginType;
    }

    public String getNickName() {

        return nickName;
    }

    public String getPhone() {

        return phone;
    }

    public NotificationSettings getSettings() {

        return settings;
    }

    public String getToken() {

        return token;
    }

    public String getUserId() {

        return userId;
    }

    public void load() {

        JSONObject user = UserSession.getInstance().getJson("lastLoginUser");

        // When nothing is stored, every field keeps its current value and the settings are not
        // read either.
        if (user != null) {

            // Missing keys fall back to empty strings, and a missing gender falls back to 0.
            userId = user.optString("userId", "");
            token = user.optString("token", "");
            nickName = user.optString("nickName", "");
            gender = user.optInt("gender");
            headPicture = user.optString("headPicture", "");
            countryCode = user.optString("countryCode", "");
            phone = user.optString("phone", "");
            account = user.optString("account", "");

            JSONObject settings = UserSession.getInstance().getJson("userSettings");

            // fromJson() accepts null, so a missing settings entry leaves the current settings
            // untouched.
            this.settings.fromJson(settings);
        }
    }

    /**
     * loginType is left out of the stored object. The event is posted even if building the JSON
     * failed, so listeners cannot take it as proof that the data was written.
     */
    public void save() {

        try {

            JSONObject user = new JSONObject();

            user.put("userId", userId);
            user.put("token", token);
            user.put("nickName", nickName);
            user.put("gender", gender);
            user.put("headPicture", headPicture);
            user.put("countryCode", countryCode);
            user.put("phone", phone);
            user.put("account", account);

            // The profile and the settings go to two separate keys, matching the two reads in
            // load().
            UserSession.getInstance().putJson("lastLoginUser", user);
            UserSession.getInstance().putJson("userSettings", settings.toJson());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // 保存用户事件
        EventBus.getDefault().post(new LoginUserEvent(LoginUserEvent.EVENT_LOGIN_UPDATED));
    }

    public void setHeadPicture(String headPicture) {

        this.headPicture = headPicture;
    }

    public void setNickName(String nickName) {

        this.nickName = nickName;
    }

    public void setPhone(String phone) {

        this.phone = phone;
    }

    public void setToken(String token) {

        this.token = token;
    }

    public void setUserId(String userId) {

        this.userId = userId;
    }

    public void setGender(int gender) {

        this.gender = gender;
    }

    public void setAccount(String account) {

        this.account = account;
    }

    public void setLoginType(int loginType) {

        this.loginType = loginType;
    }

    public void setCountryCode(String countryCode) {

        this.countryCode = countryCode;
    }
}
