/*
 * Three notification switches, all on by default, with a JSON round trip that LoginUser uses to
 * store them under "userSettings".
 */
package com.cloud.constellation.session;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettings {

    private boolean notificationOpen = true;

    // 消息提示音
    private boolean soundOpen = true;

    // 消息振动
    private boolean vibrateOpen = true;

    /**
     * These keys must match the ones fromJson() reads. A JSONException from put is only printed,
     * and the object built so far is returned.
     */
    public JSONObject toJson() {

        JSONObject settings = new JSONObject();

        try {

            settings.put("isOpenNotification", notificationOpen);
            settings.put("isOpenNotificationSound", soundOpen);
            settings.put("isOpenNotificationVibrate", vibrateOpen);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return settings;
    }

    public boolean isNotificationOpen() {

        return notificationOpen;
    }

    public boolean isSoundOpen() {

        return soundOpen;
    }

    public boolean isVibrateOpen() {

        return vibrateOpen;
    }

    public void setSoundOpen(boolean soundOpen) {

        this.soundOpen = soundOpen;
    }

    public void setVibrateOpen(boolean vibrateOpen) {

        this.vibrateOpen = vibrateOpen;
    }

    /**
     * A null argument changes nothing, and each missing key keeps the field's current value rather
     * than resetting it to true. For example, {"isOpenNotificationSound": false} only turns the
     * sound off.
     */
    public void fromJson(JSONObject settings) {

        if (settings == null) {

            return;
        }

        notificationOpen = settings.optBoolean("isOpenNotification", notificationOpen);
        soundOpen = settings.optBoolean("isOpenNotificationSound", soundOpen);
        vibrateOpen = settings.optBoolean("isOpenNotificationVibrate", vibrateOpen);
    }

    public void setNotificationOpen(boolean notificationOpen) {

        this.notificationOpen = notificationOpen;
    }
}
