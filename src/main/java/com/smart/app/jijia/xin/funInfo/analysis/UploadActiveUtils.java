/*
 * Sends activation callbacks for this app: a one-time custom activation, a system activation, and
 * retention callbacks on days 1 to 7 after a successful custom activation. Each public upload
 * entry runs on the main thread, checks the new-user version code through ActiveUploadApi, fetches
 * the OAID, and then calls a private method that reads a cached status record. That method marks
 * the record in memory and starts a background thread, which checks the network and device ids,
 * calls the upload API, saves the resulting status to PrefStore, and reports through
 * ActiveStatReporter. Status records and condition counters are loaded lazily from PrefStore into
 * fields of the single shared instance.
 */
package com.smart.app.jijia.xin.funInfo.analysis;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.xin.funInfo.MyApplication;
import com.smart.app.jijia.xin.funInfo.analysis.upload.ActiveRecord;
import com.smart.app.jijia.xin.funInfo.analysis.upload.ActiveUploadApi;
import com.smart.app.jijia.xin.funInfo.analysis.upload.DefaultActiveUploadApi;
import com.smart.app.jijia.xin.funInfo.analysis.upload.UploadResult;
import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.app.jijia.xin.funInfo.AppConfig;
import com.smart.app.jijia.xin.funInfo.PrefStore;
import com.smart.app.jijia.xin.funInfo.util.JsonUtils;
import com.smart.system.commonlib.ChannelUtils;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.GsonUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.util.oaid.OAIdUtils;
import com.smart.system.infostream.common.network.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadActiveUtils {
    /**
     * Built in a field initializer, so every upload in the singleton goes through one API object
     * from createUploadApi.
     */
    private final ActiveUploadApi uploadApi = createUploadApi();

    /**
     * Null means not yet read; getNewUserVersionCode fills it from PrefStore once and reuses it
     * afterwards.
     */
    private Long newUserVersionCode = null;

    /**
     * In-memory cache of status records keyed by their PrefStore key. A Hashtable is used because
     * entries are written both from the main-thread entry points and from the upload threads.
     */
    private final Hashtable<String, ActiveRecord> activeRecords = new Hashtable<>();

    /**
     * Retention records keyed by the day offset as text, "1" through "7". Loaded lazily by
     * getNextDayRecordMap.
     */
    private Hashtable<String, ActiveRecord> nextDayRecordMap;

    // 未持久化时满足自定义激活条件累计次数
    private int customActiveConditionCount = 0;

    // 满足次留条件累计次数
    private int nextDayConditionCount = 0;

    /**
     * Persisted timestamps in milliseconds, used only when event-record persistence is on.
     * recordCustomActiveCondition trims this list to the last 24 hours.
     */
    private List<Long> customActiveTimestamps;

    /**
     * Persisted map from a DATE_FORMAT day string to how many times the retention condition was
     * met on that day. Used only when persistence is on.
     */
    private HashMap<String, Integer> nextDayDateCounts;
    /**
     * 是否处于激活后第1~7天，可上传次留
     */
    public boolean canUploadNextDayActive() {
        // Retention is only possible after the custom activation has a status of 1 (uploaded
        // successfully). Its saved date is the reference day.
        ActiveRecord customActiveRecord = getActiveRecord("upload_active_record");
        boolean debug = AppLog.DEBUG;
        if (debug) {
            AppLog.log("UploadActiveUtils", "canUploadNextDayActive customActiveRecord:" + customActiveRecord);
        }
        if (customActiveRecord.status != 1) {
            return false;
        }
        Date curDate = DateUtils.getDate(TimeUtils.currentTimeMillis());

        String activeDateStr = customActiveRecord.date;
        Date activeDate = DateUtils.parse(DateUtils.DATE_FORMAT.get(), activeDateStr);
        String curDateStr = DateUtils.DATE_FORMAT.get().format(curDate);

        // If the saved date can't be parsed, diffDay stays 0 and the method returns false.
        int diffDay = 0;
        if (activeDate != null) {
            diffDay = DateUtils.getDiffDays(activeDate, curDate);
        }

        if (debug) {
            AppLog.log("UploadActiveUtils", "canUploadNextDayActive diffDay:" + diffDay + ", activeDateStr:" + activeDateStr + ", curDateStr:" + curDateStr);
        }
        // Only offsets 1 to 7 are accepted. For example, if getDiffDays returns 3 this is true,
        // while 0 (the activation day itself) or 8 give false.
        return diffDay <= 7 && diffDay >= 1;
    }

    /**
     * 获取最近24小时内满足自定义激活条件的次数
     */
    public int getCustomActiveConditionCount() {
        // With persistence off, the plain in-memory counter is returned, and it resets when the
        // process restarts.
        if (!AppConfig.getConfig().isActivationEventRecordPersistence()) {
            return customActiveConditionCount;
        }

        // 86,400,000 ms before now. For example, with now = 100,000,000, timestamps 10,000,000 and
        // 50,000,000 give a count of 1.
        long keepTime = TimeUtils.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        List<Long> record = getCustomActiveTimestamps();
        int count = 0;
        for (int i = 0; i < record.size(); i++) {
            Long timestamp = record.get(i);
            // Null entries can come from the stored JSON list and are skipped rather than unboxed.
            if (timestamp == null) {
                continue;
            }
            if (timestamp >= keepTime) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取次留满足条件的次数
     */
    public int getNextDayConditionCount() {

        // With persistence off, the in-memory counter is returned without regard to date.
        if (!AppConfig.getConfig().isActivationEventRecordPersistence()) {
            return nextDayConditionCount;
        }

        HashMap<String, Integer> dateCounts = getNextDayDateCounts();
        long currentTime = TimeUtils.currentTimeMillis();
        String curDateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.getDate(currentTime));
        // Only today's date key is read. A day with no record counts as 0.
        Integer count = dateCounts.get(curDateStr);
        return count != null ? count : 0;
    }

    public boolean isSystemActiveUploaded() {
        // True only when the cached or stored system-activation record has status 1.
        return getActiveRecord("upload_system_active_record").status == 1;
    }

    // region toast
    private void showToast(String msg) {
        if (AppLog.isDebug()) {
            // The upload methods call this from background threads, so the toast is posted to the
            // main handler. Outside debug mode nothing is shown.
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    // endregion

    // region 当天上传自定义激活
    private void uploadCustomActiveCurDay() {
        // Callers treat status 0 as never attempted; any other value skips the upload.
        ActiveRecord uploadRecord = getActiveRecord("upload_active_record");
        AppLog.log("UploadActiveUtils", "uploadCustomActiveCurDay uploadRecord:" + uploadRecord);
        if (uploadRecord.status == 0) {
            String curDateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.getDate(TimeUtils.currentTimeMillis()));
            // Status -1 is set in memory only, before the thread starts, so a second call in the
            // meantime sees a non-zero status and does not start a second upload.
            saveActiveRecord("upload_active_record", -1, curDateStr, false);

            // The network check and the HTTP call run off the main thread.
            new Thread(() -> doUploadCustomActive(curDateStr)).start();
        }
    }

    private void doUploadCustomActive(String curDateStr) {
        Context applicationContext = MyApplication.getInstance();
        if (!NetWorkUtils.isNetworkAvailable(applicationContext)) {
            AppLog.log("UploadActiveUtils", "uploadCustomActiveCurDay \u65e0\u7f51\u7edc");
            // The -1 status is persisted here, so once saved, uploadCustomActiveCurDay will not
            // start this upload again, because it only proceeds on status 0.
            saveActiveRecord("upload_active_record", -1, curDateStr, true);

            // 上报 - 无网
            ActiveStatReporter.reportUploadSkipped("customActive", "netNotConnected", null);
            showToast("[\u81ea\u5b9a\u4e49\u6fc0\u6d3b]\u65e0\u7f51\u7edc\u4e0d\u56de\u4f20");

            return;
        }

        UniqueIdInfo uniqueIdInfo = getUniqueIdInfo();
        AppLog.log("UploadActiveUtils", "uploadCustomActiveCurDay " + uniqueIdInfo);
        // isEmpty is decided by UniqueIdInfo. getUniqueIdInfo has already tried the stored ids,
        // then IMEI and OAID.
        if (uniqueIdInfo.isEmpty()) {
            saveActiveRecord("upload_active_record", -1, curDateStr, true);

            // 上报 - 无uniqueId
            ActiveStatReporter.reportUploadSkipped("customActive", "uniqueIdNotFound", null);
            showToast("[\u81ea\u5b9a\u4e49\u6fc0\u6d3b]\u65e0uniqueId\u4e0d\u56de\u4f20");
            return;
        }

        UploadResult uploadResult = uploadApi.uploadCustomActive(uniqueIdInfo);
        // The result is saved as 1 on success and -1 on failure. Only status 1 later opens the day
        // 1 to 7 retention window.
        saveActiveRecord("upload_active_record", uploadResult.success ? 1 : -1, curDateStr, true);

        // 上报回传结果
        ActiveStatReporter.reportUploadResult("upload_custom_active", uploadResult, curDateStr);

        showToast("[\u81ea\u5b9a\u4e49\u6fc0\u6d3b]\u56de\u4f20" + (uploadResult.success ? "\u6210\u529f" : "\u5931\u8d25"));
        AppLog.log("UploadActiveUtils", "uploadCustomActiveCurDay req result:" + uploadResult + ", curDateStr:" + curDateStr);
    }
    // endregion

    // region 下一天上传自定义激活
    private void uploadCustomActiveNextDay() {
        ActiveRecord customActiveRecord = getActiveRecord("upload_active_record");
        AppLog.log("UploadActiveUtils", "uploadCustomActiveNextDay customActiveRecord:" + customActiveRecord);
        // Retention is counted from a successful custom activation; any other status ends here.
        if (customActiveRecord.status != 1) {
            return;
        }
        Date curDate = DateUtils.getDate(TimeUtils.currentTimeMillis());

        String activeDateStr = customActiveRecord.date;
        Date activeDate = DateUtils.parse(DateUtils.DATE_FORMAT.get(), activeDateStr);
        String curDateStr = DateUtils.DATE_FORMAT.get().format(curDate);

        int diffDay = 0;
        if (activeDate != null) {
            diffDay = DateUtils.getDiffDays(activeDate, curDate);
        }
        AppLog.log("UploadActiveUtils", "uploadCustomActiveNextDay diffDay:" + diffDay + ", activeDateStr:" + activeDateStr + ", curDateStr:" + curDateStr);
        // The same 1 to 7 window as canUploadNextDayActive.
        if (diffDay > 7 || diffDay < 1) {
            return;
        }

        String nextDayKey = String.valueOf(diffDay);
        // The returned object is the live entry in nextDayRecordMap. It is created there with
        // default values when that day has no record yet.
        ActiveRecord nextDayRecord = getNextDayRecord(diffDay); // 这里可能暂改动nextDayRecordMap内的值，与本地存储的值可能不一样
        AppLog.log("UploadActiveUtils", "uploadCustomActiveNextDay nextDayRecord:" + nextDayRecord);
        // A day is uploaded only while its record is still at status 0, so repeat calls on the
        // same day do nothing.
        if (nextDayRecord.status != 0) {
            return;
        }

        // The shared map entry is set to -1 in memory to block another upload for this day until
        // the thread saves a new record. The change is not persisted here.
        nextDayRecord.status = -1;
        // diffDay is reassigned above, so it is not effectively final. The lambda needs this copy.
        int keepDay = diffDay;

        new Thread(() -> doUploadCustomActiveNextDay(nextDayKey, curDateStr, keepDay)).start();
    }

    private void doUploadCustomActiveNextDay(String nextDayKey, String curDateStr, int keepDay) {
        Context applicationContext = MyApplication.getInstance();
        if (!NetWorkUtils.isNetworkAvailable(applicationContext)) {
            AppLog.log("UploadActiveUtils", "uploadCustomActiveNextDay \u65e0\u7f51\u7edc");
            // A new record with status -1 replaces the map entry and the whole map is persisted,
            // so this day offset is not tried again.
            saveNextDayRecord(nextDayKey, new ActiveRecord(curDateStr, ChannelUtils.getChannel(applicationContext), -1));

            // 上报 - 无网
            ActiveStatReporter.reportUploadSkipped("customActiveNextDay", "netNotConnected", keepDay);
            showToast("[\u81ea\u5b9a\u4e49" + keepDay + "\u65e5\u7559]\u65e0\u7f51\u7edc\u4e0d\u56de\u4f20");
            return;
        }

        UniqueIdInfo uniqueIdInfo = getUniqueIdInfo();
        AppLog.log("UploadActiveUtils", "uploadCustomActiveNextDay " + uniqueIdInfo);
        if (uniqueIdInfo.isEmpty()) {
            saveNextDayRecord(nextDayKey, new ActiveRecord(curDateStr, ChannelUtils.getChannel(applicationContext), -1));

            // 上报 - 无uniqueId
            ActiveStatReporter.reportUploadSkipped("customActiveNextDay", "uniqueIdNotFound", keepDay);
            showToast("[\u81ea\u5b9a\u4e49" + keepDay + "\u65e5\u7559]\u65e0uniqueId\u4e0d\u56de\u4f20");
            return;
        }

        // keepDay is the day offset between 1 and 7 that is sent to the server.
        UploadResult uploadResult = uploadApi.uploadCustomActiveNextDay(keepDay, uniqueIdInfo);
        // Saved as 1 or -1, so with either result this day's record is no longer 0 and will not be
        // retried.
        saveNextDayRecord(nextDayKey, new ActiveRecord(curDateStr, ChannelUtils.getChannel(applicationContext), uploadResult.success ? 1 : -1));

        // 上报次留回传结果
        ActiveStatReporter.reportNextDayUploadResult(nextDayKey, uploadResult, curDateStr);

        showToast("[\u81ea\u5b9a\u4e49" + keepDay + "\u65e5\u7559]\u56de\u4f20" + (uploadResult.success ? "\u6210\u529f" : "\u5931\u8d25"));
        AppLog.log("UploadActiveUtils", "uploadCustomActiveNextDay req result:" + uploadResult);
    }
    // endregion

    // region 当天上传系统激活
    private void uploadSystemActiveCurDay() {
        ActiveRecord uploadRecord = getActiveRecord("upload_system_active_record");
        AppLog.log("UploadActiveUtils", "uploadSystemActiveCurDay uploadRecord:" + uploadRecord);
        // Only a successful upload stops a later attempt. Status 0 or an unknown status goes on.
        if (uploadRecord.status == 1) {
            return;
        }

        String curDateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.getDate(TimeUtils.currentTimeMillis()));
        // Marked 1 in memory only, as a guard against another upload starting in parallel. The
        // stored value is not touched yet.
        saveActiveRecord("upload_system_active_record", 1, curDateStr, false);

        new Thread(() -> doUploadSystemActive(curDateStr)).start();
    }

    private void doUploadSystemActive(String curDateStr) {
        Context applicationContext = MyApplication.getInstance();
        if (!NetWorkUtils.isNetworkAvailable(applicationContext)) {
            AppLog.log("UploadActiveUtils", "uploadSystemActiveCurDay \u65e0\u7f51\u7edc");
            // The in-memory status goes back to 0 and nothing is persisted, so a later call can
            // try again.
            saveActiveRecord("upload_system_active_record", 0, curDateStr, false);

            // 上报 - 无网
            ActiveStatReporter.reportUploadSkipped("systemActive", "netNotConnected", null);
            showToast("[\u7cfb\u7edf\u6fc0\u6d3b]\u65e0\u7f51\u7edc\u4e0d\u56de\u4f20");
            return;
        }

        UniqueIdInfo uniqueIdInfo = getUniqueIdInfo();
        AppLog.log("UploadActiveUtils", "uploadSystemActiveCurDay " + uniqueIdInfo);
        if (uniqueIdInfo.isEmpty()) {
            // Same as the no-network case: reset to 0 in memory only, so a retry is possible.
            saveActiveRecord("upload_system_active_record", 0, curDateStr, false);

            // 上报 - 无uniqueId
            ActiveStatReporter.reportUploadSkipped("systemActive", "uniqueIdNotFound", null);
            showToast("[\u7cfb\u7edf\u6fc0\u6d3b]\u65e0uniqueId\u4e0d\u56de\u4f20");
            return;
        }

        UploadResult uploadResult = uploadApi.uploadSystemActive(uniqueIdInfo);
        // Unlike custom activation, a failure is stored as 0. The next entry call will upload
        // again, and only success stops the retries.
        saveActiveRecord("upload_system_active_record", uploadResult.success ? 1 : 0, curDateStr, true);

        // 上报回传结果
        ActiveStatReporter.reportUploadResult("upload_system_active", uploadResult, curDateStr);

        showToast("[\u7cfb\u7edf\u6fc0\u6d3b]\u56de\u4f20" + (uploadResult.success ? "\u6210\u529f" : "\u5931\u8d25"));
        AppLog.log("UploadActiveUtils", "uploadSystemActiveCurDay req result:" + uploadResult + ", activeDateStr:" + curDateStr);
    }
    // endregion

    // region 激活记录
    @NonNull
    private ActiveRecord getNextDayRecord(@IntRange(from = 1, to = 7) int keepDay) {
        // keepDay is expected between 1 and 7, as uploadCustomActiveNextDay checks before calling.
        Hashtable<String, ActiveRecord> map = getNextDayRecordMap();
        String nextDayKey = String.valueOf(keepDay);

        ActiveRecord nextDayRecord = map.get(nextDayKey);
        if (nextDayRecord == null) {
            nextDayRecord = new ActiveRecord();
            // The new record is put in the map so that later changes to it, such as the -1 guard,
            // are seen by the next lookup.
            map.put(nextDayKey, nextDayRecord);
        }
        return nextDayRecord;
    }

    @NonNull
    private Hashtable<String, ActiveRecord> getNextDayRecordMap() {
        // Loaded from PrefStore only on first use. After that this map is the copy used for both
        // reads and saves.
        if (nextDayRecordMap == null) {
            TypeToken<Hashtable<String, ActiveRecord>> typeToken = new TypeToken<Hashtable<String, ActiveRecord>>() {
            };
            String text = PrefStore.getString("upload_active_next_day_record", null);
            nextDayRecordMap = (Hashtable<String, ActiveRecord>) JsonUtils.parseType(text, typeToken.getType());
            if (nextDayRecordMap != null) {
                AppLog.log("UploadActiveUtils", "getActiveNextDayStatusMap " + nextDayRecordMap);
            } else {
                // A missing or unparsable stored value gives an empty map.
                nextDayRecordMap = new Hashtable<>();
            }
        }
        return nextDayRecordMap;
    }

    @NonNull
    private List<Long> getCustomActiveTimestamps() {
        // The cached list is returned, and callers change it in place.
        if (customActiveTimestamps != null) {
            return customActiveTimestamps;
        }

        TypeToken<List<Long>> typeToken = new TypeToken<List<Long>>() {
        };
        String text = PrefStore.getString("custom_active_meets_conditions_timestamp", null);
        List<Long> list = (List<Long>) JsonUtils.parseType(text, typeToken.getType());
        // A missing or unparsable stored list becomes an empty, changeable ArrayList, so add and
        // remove work.
        if (list == null) {
            list = new ArrayList<>();
        }
        customActiveTimestamps = list;
        return list;
    }

    private HashMap<String, Integer> getNextDayDateCounts() {
        if (nextDayDateCounts != null) {
            return nextDayDateCounts;
        }

        TypeToken<HashMap<String, Integer>> typeToken = new TypeToken<HashMap<String, Integer>>() {
        };
        String text = PrefStore.getString("next_day_meets_conditions_date_to_count", null);
        // Parsed with GsonUtils, while the other loaders use JsonUtils.parseType.
        HashMap<String, Integer> counts = (HashMap<String, Integer>) GsonUtils.fromJson(text, typeToken.getType());
        if (counts != null) {
            nextDayDateCounts = counts;
        } else {
            nextDayDateCounts = new HashMap<String, Integer>();
        }
        return nextDayDateCounts;
    }
    @NonNull
    private ActiveRecord getActiveRecord(String key) {
        // The memory cache comes first. After the first load, this in-memory object is what every
        // status check reads, even when it was never persisted.
        ActiveRecord activeRecord = activeRecords.get(key);
        if (activeRecord == null) {
            String json = PrefStore.getString(key, null);
            activeRecord = JsonUtils.parseObject(json, ActiveRecord.class);
            // A missing or unparsable stored record becomes a new ActiveRecord.
            if (activeRecord == null) {
                activeRecord = new ActiveRecord();
            }
            activeRecords.put(key, activeRecord);
        }
        return activeRecord;
    }

    @NonNull
    public static UniqueIdInfo getUniqueIdInfo() {
        // Ids saved in PrefStore come first, so every upload uses the same ids.
        String text = PrefStore.getString("upload_active_unique_id", null);

        UniqueIdInfo uniqueIdInfo = new UniqueIdInfo();
        if (text != null) {
            try {
                JSONObject json = new JSONObject(text);
                uniqueIdInfo.imei = json.optString("imei");
                uniqueIdInfo.oaid = json.optString("oaid");
                // If the stored JSON parses, its values are returned as they are, and the device
                // is not queried again. Missing fields come back from optString as empty strings.
                return uniqueIdInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached only when nothing is stored or the stored text is not valid JSON.
        if (TextUtils.isEmpty(uniqueIdInfo.imei) && TextUtils.isEmpty(uniqueIdInfo.oaid)) {
            uniqueIdInfo.imei = DeviceUtils.getImei(MyApplication.getInstance());
            uniqueIdInfo.oaid = OAIdUtils.getOaid();
        }

        boolean imeiEmpty = TextUtils.isEmpty(uniqueIdInfo.imei);
        boolean oaidEmpty = TextUtils.isEmpty(uniqueIdInfo.oaid);
        // Ids are saved only when at least one is non-empty, so a device with no ids is asked
        // again on every call.
        if (!imeiEmpty || !oaidEmpty) {
            JSONObject json = new JSONObject();
            try {
                if (!imeiEmpty) {
                    json.put("imei", uniqueIdInfo.imei);
                }
                if (!oaidEmpty) {
                    json.put("oaid", uniqueIdInfo.oaid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PrefStore.putString("upload_active_unique_id", json.toString());
        }
        return uniqueIdInfo;
    }

    /**
     * 记录统计次留条件
     */
    public void recordNextDayCondition() {
        if (!AppConfig.getConfig().isActivationEventRecordPersistence()) {
            // With persistence off, only the total count is kept in memory, with no date.
            nextDayConditionCount++;
            return;
        }

        HashMap<String, Integer> dateCounts = getNextDayDateCounts();
        long currentTime = TimeUtils.currentTimeMillis();
        String curDateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.getDate(currentTime));
        Integer count = dateCounts.get(curDateStr);
        boolean debug = AppLog.DEBUG;
        if (debug) {
            AppLog.logFormat("UploadActiveUtils", "setNextDayMeetsConditionsCount curDateStr[%s], count[%s]", curDateStr, count);
        }
        // Adds one to today's count. For example, the first call on a day finds null and stores 1,
        // and the second stores 2.
        dateCounts.put(curDateStr, count != null ? count + 1 : 1);
        // The whole map is written on each call. Keys for earlier days stay in it.
        PrefStore.putObject("next_day_meets_conditions_date_to_count", dateCounts);

        if (debug) {
            AppLog.logFormat("UploadActiveUtils", "setNextDayMeetsConditionsCount curDateStr[%s], curTime[%d]", curDateStr, currentTime, dateCounts);
        }
    }

    /**
     * 记录统计自定义激活条件
     */
    public void recordCustomActiveCondition() {
        if (!AppConfig.getConfig().isActivationEventRecordPersistence()) {
            // With persistence off, the counter keeps growing, and getCustomActiveConditionCount
            // returns it without any 24-hour limit.
            customActiveConditionCount++;
            return;
        }

        long curTime = TimeUtils.currentTimeMillis();
        long oneDayAgo = curTime - 24 * 60 * 60 * 1000L;
        List<Long> record = getCustomActiveTimestamps();
        // The current time is added before trimming, so it is always kept.
        record.add(curTime);

        // 去除超时记录
        for (int i = record.size() - 1; i >= 0; i--) {
            Long timestamp = record.get(i);
            if (timestamp == null) {
                record.remove(i);
                continue;
            }

            // Keeps timestamps at or after oneDayAgo, which is the same limit that
            // getCustomActiveConditionCount uses.
            if (timestamp < oneDayAgo) { // 过期记录
                record.remove(i);
            }
        }
        if (AppLog.DEBUG) {
            AppLog.logFormat("UploadActiveUtils", "setCustomActiveMeetsConditionsCount startTime[%d], curTime[%d]", oneDayAgo, curTime, record);
        }
        // The trimmed list is persisted on every call, so the stored list stays within the last 24
        // hours at the time of the latest call.
        PrefStore.putObject("custom_active_meets_conditions_timestamp", record);
    }

    /**
     * 保存记录次留到本地
     */
    private void saveNextDayRecord(String nextDayKey, ActiveRecord nextDayRecord) {
        Hashtable<String, ActiveRecord> map = getNextDayRecordMap();
        // The record for this day is replaced and the whole map is written again, including every
        // other day offset.
        map.put(nextDayKey, nextDayRecord);

        String json = GsonUtils.GSON.toJson(map);
        AppLog.log("UploadActiveUtils", "setActiveNextDayUploadRecord " + json);
        PrefStore.putString("upload_active_next_day_record", json);
    }

    private void saveActiveRecord(String key, long status, String dateStr, boolean saveGlobal) {
        // A new record object is built each time with the current channel, replacing the cached
        // one. Objects held from before are not updated.
        ActiveRecord activeRecord = new ActiveRecord(dateStr, ChannelUtils.getChannel(MyApplication.getInstance()), status);
        activeRecords.put(key, activeRecord);
        // When saveGlobal is false, only the memory cache changes. The in-flight guards use this,
        // so they are lost when the process restarts.
        if (saveGlobal) {
            PrefStore.putString(key, GsonUtils.GSON.toJson(activeRecord));
        }
    }
    // endregion

    // region 上传入口
    /**
     * 上传自定义激活
     */
    @MainThread
    public void uploadCustomActive() {
        long newUserVerCode = getNewUserVersionCode();
        AppLog.log("UploadActiveUtils", "uploadCustomActive newUserVerCode:" + newUserVerCode + ", vc:10102002");
        // isNewUser in ActiveUploadApi decides from the stored version code, which is -1 when none
        // was saved.
        if (uploadApi.isNewUser(newUserVerCode)) {
            // The upload runs only after the OAID fetch calls back. The callback's value is not
            // used here; getUniqueIdInfo reads the OAID later through OAIdUtils.getOaid.
            OAIdUtils.fetchOaid(MyApplication.getInstance(), new Callback<String>() {
                @Override
                public void call(String s) {
                    UploadActiveUtils.this.uploadCustomActiveCurDay();
                }
            });
        } else {
            showToast("[\u81ea\u5b9a\u4e49\u6fc0\u6d3b]\u65e7\u7248\u672c\u5347\u7ea7\u4e0a\u6765\uff0c\u4e0d\u56de\u4f20\u81ea\u5b9a\u4e49\u6fc0\u6d3b");
        }
    }

    /**
     * 上传次留。当天多次执行调用只有一次有效
     */
    @MainThread
    public void uploadCustomActiveWhenNextDay() {
        long newUserVerCode = getNewUserVersionCode();
        AppLog.log("UploadActiveUtils", "uploadCustomActiveWhenNextDay newUserVerCode:" + newUserVerCode + ", vc:10102002");
        // Same new-user check and OAID fetch as uploadCustomActive, then the retention path.
        if (uploadApi.isNewUser(newUserVerCode)) {
            OAIdUtils.fetchOaid(MyApplication.getInstance(), new Callback<String>() {
                @Override
                public void call(String s) {
                    UploadActiveUtils.this.uploadCustomActiveNextDay();
                }
            });
        } else {
            showToast("[\u81ea\u5b9a\u4e49\u6fc0\u6d3b]\u65e7\u7248\u672c\u5347\u7ea7\u4e0a\u6765\uff0c\u4e0d\u56de\u4f20\u81ea\u5b9a\u4e49\u6fc0\u6d3b");
        }
    }

    /**
     * 上传系统激活
     */
    @MainThread
    public void uploadSystemActive() {
        long newUserVerCode = getNewUserVersionCode();
        AppLog.log("UploadActiveUtils", "uploadSystemActive newUserVerCode:" + newUserVerCode + ", vc:10102002");
        // Same gate, then the system-activation path, which is retried until it succeeds.
        if (uploadApi.isNewUser(newUserVerCode)) {
            OAIdUtils.fetchOaid(MyApplication.getInstance(), new Callback<String>() {
                @Override
                public void call(String s) {
                    UploadActiveUtils.this.uploadSystemActiveCurDay();
                }
            });
        } else {
            showToast("[\u7cfb\u7edf\u6fc0\u6d3b]\u65e7\u7248\u672c\u5347\u7ea7\u4e0a\u6765\uff0c\u4e0d\u56de\u4f20\u7cfb\u7edf\u6fc0\u6d3b");
        }
    }
    // endregion
    private long getNewUserVersionCode() {
        // Read once, with -1 when the key is missing. It is not read again during this process's
        // lifetime.
        if (newUserVersionCode == null) {
            newUserVersionCode = PrefStore.getLong(
                    "new_user_version_code", -1L);
        }
        return newUserVersionCode;
    }
    // region createUploadApi
    @NonNull
    private ActiveUploadApi createUploadApi() {
        // The only place where the API implementation is chosen.
        return new DefaultActiveUploadApi();
    }
    // endregion

    // region 单例
    public static UploadActiveUtils getInstance() {
        // The holder class is loaded on the first call, so the instance is created lazily. The JVM
        // initializes a class only once, so this happens once.
        return SingletonHolder.instance;
    }

    /**
     * Private so that getInstance gives the only instance.
     */
    private UploadActiveUtils() {

    }

    private static class SingletonHolder {
        private static final UploadActiveUtils instance = new UploadActiveUtils();
    }
    // endregion
}
