/*
 * Persisted state for the subscription dialog, serialized through Gson-annotated fields: whether
 * prompts are off, the alive-day count of the last prompt (0 meaning never) and the day string of
 * the last daily switch-state report.
 */
package com.smart.system.infostream.module.subscribe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionPrefsBean {
    @Expose
    @SerializedName("doNotRemindAgain")
    public boolean doNotRemindAgain = false;
    @Expose
    @SerializedName("lastAlertAliveDays")
    public int lastAlertAliveDays = 0;

    @Expose
    @SerializedName("lastCheckSubscriptionDate")
    public String lastCheckSubscriptionDate;

    @Override
    public String toString() {
        return "SubscriptionPrefsBean{" +
                "doNotRemindAgain=" + doNotRemindAgain +
                ", lastAlertAliveDays=" + lastAlertAliveDays +
                ", lastCheckSubscriptionDate='" + lastCheckSubscriptionDate + '\'' +
                '}';
    }
}
