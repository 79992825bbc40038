package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The preferences stored on the server. All values are strings: notification "0" means on,
 * metric "0" means imperial, and the language applies only when user_preference_flag is "1".
 */
public class UserPreferences {

    @Expose
    private String result;

    @Expose
    private String language;

    @Expose
    private String metric;

    @Expose
    private String notification;

    @SerializedName("user_preference_flag")
    @Expose
    private String userPreferenceFlag;

    public String getResult() {
        return result;
    }

    public String getLanguage() {
        return language;
    }

    public String getMetric() {
        return metric;
    }

    public String getNotification() {
        return notification;
    }

    public String getUserPreferenceFlag() {
        return userPreferenceFlag;
    }
}
