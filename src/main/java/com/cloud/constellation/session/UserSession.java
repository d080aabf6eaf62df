/*
 * Process-wide session store: a lazily created singleton that keeps the last login account, area
 * code, login time and coordinates, and owns the LoginUser. loadSession() reads the "lastSession"
 * JSON and then has LoginUser load its own keys. saveSession() writes both in the same order, so
 * the LoginUser event fires after the session data is stored. Persistence goes through getJson and
 * putJson inherited from StoreBase.
 */
package com.cloud.constellation.session;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cloud.constellation.data.store.SessionRecord;
import com.cloud.constellation.data.store.StoreBase;
import com.welnozo.openim.android.foundation.app.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession extends StoreBase<SessionRecord> {

    /**
     * volatile, so the double-checked creation in getInstance() hands other threads a fully built
     * object.
     */
    private static volatile UserSession instance;

    private String account;

    private String areaCode;

    /**
     * Created with the session and never replaced; clearLoginUser() only blanks its fields.
     */
    private LoginUser loginUser = new LoginUser();

    private long lastLoginDate;

    private double latitude = 0d;
    private double longitude = 0d;

    private UserSession() {

    }

    public static UserSession getInstance() {

        if (instance == null) {

            synchronized (UserSession.class) {

                if (instance == null) {

                    instance = new UserSession();
                }
            }
        }

        return instance;
    }

    @Override
    @NonNull
    public Class<SessionRecord> getRecordClass() {

        return SessionRecord.class;
    }

    public void clearLoginUser() {

        loginUser.clear();
    }

    public String getLoginAccount() {

        return account;
    }

    public String getLoginAreaCode() {

        return areaCode;
    }

    public long getLoginDate() {

        return lastLoginDate;
    }

    public double getLatitude() {

        return latitude;
    }

    public double getLongitude() {

        return longitude;
    }

    public LoginUser getLoginUser() {

        return loginUser;
    }

    public String getUserId() {

        return loginUser.getUserId();
    }

    /**
     * Logged-in status depends only on a non-empty token; the user id is not checked.
     */
    public boolean hasLoggedIn() {

        return (!TextUtils.isEmpty(loginUser.getToken()));
    }

    public void loadSession() {

        JSONObject session = getJson("lastSession");

        // With no stored session these fields keep their values, but the login user is still
        // loaded.
        if (session != null) {

            // A missing string becomes empty, a missing date becomes 0, and missing coordinates
            // default to 0.
            account = session.optString("lastLoginAccount");
            areaCode = session.optString("lastLoginAreaCode");
            lastLoginDate = session.optLong("lastLoginDate");

            latitude = session.optDouble("latitude", 0d);
            longitude = session.optDouble("longitude", 0d);
        }

        loginUser.load();
    }

    public void saveSession() {

        try {

            JSONObject session = new JSONObject();
            session.put("lastLoginAccount", account);
            session.put("lastLoginAreaCode", areaCode);
            session.put("lastLoginDate", lastLoginDate);
            session.put("latitude", latitude);
            session.put("longitude", longitude);

            // Goes through the singleton rather than this; getInstance() is the only creator, so
            // both are the same object.
            getInstance().putJson("lastSession", session);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // 保存用户
        loginUser.save();
    }

    public void setLoginAccount(String account) {

        this.account = account;
    }

    public void setLoginAreaCode(String areaCode) {

        this.areaCode = areaCode;
    }

    public void setLoginDate(long lastLoginDate) {

        this.lastLoginDate = lastLoginDate;
    }


    /**
     * 是否当前用户
     */
    public boolean isCurrentUser(String userId) {
        
        // Returns false when either id is empty, so two empty ids never count as a match;
        // otherwise the ids must be equal.
        if (TextUtils.isEmpty(userId)) {
            
            return false;
        }

        if (TextUtils.isEmpty(getLoginUser().getUserId())) {
            
            return false;
        }
        return TextUtils.equals(userId, getLoginUser().getUserId());
    }
    
    public static class SessionEvent extends BaseEvent {

        public static final int EVENT_LOGIN = 1;

        public static final int EVENT_LOGOUT = 2;

        public static final int STATE_ONE = 1;
        public static final int STATE_TWO = 2;

        public SessionEvent(int type, int state) {

            super(type, state);
        }

        public SessionEvent(int type) {

            super(type);
        }
    }
}
