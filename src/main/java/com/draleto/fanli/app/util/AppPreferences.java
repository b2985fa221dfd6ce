/*
 * Reads and writes the app's settings through getter and setter pairs over one private
 * SharedPreferences file. Every call fetches the SharedPreferences again from TDDApplication.
 * Every write goes through apply, so later reads see the new value at once while the disk write
 * runs in the background. Missing values come back as defaults: true for first launch, 0 for
 * numbers, false for flags and "" for strings.
 */
package com.draleto.fanli.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.draleto.fanli.app.TDDApplication;

/**
 * The app's settings, kept in one SharedPreferences file. String getters give "" when nothing is
 * stored, never null (their values go into request forms).
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";

    private static final String KEY_FIRST_LAUNCH = "firstLaunch";
    private static final String KEY_OBTAIN_POPUP_INFO = "obtainPopupInfo";
    /**
     * A prefix, not a full key: setSelfDefine("abc", "1") stores "1" under "selfDefine_abc", so
     * each caller key gets its own entry in the same file.
     */
    private static final String KEY_SELF_DEFINE = "selfDefine_";
    private static final String KEY_HAVED_GOTO_TAOBAO_TIP_TIMES = "havedGotoTaobaoTipTimes";
    private static final String KEY_READ_PHONE_IMEI = "readPhoneImei";
    private static final String KEY_CLIPBOARD_RECORD = "clipboardRecord";
    private static final String KEY_PHONE_JSON = "phoneJson";
    private static final String KEY_ONLY_PHONE_DATA = "onlyPhoneData";
    private static final String KEY_SECOND_LOGIN_WITH_PHONE_POST = "secondLoginWithPhonePost";
    private static final String KEY_SOURCE_PHONE = "sourcePhone";
    private static final String KEY_NEW_MESSAGE_INCOME = "newMessageIncome";
    private static final String KEY_EDIT_TEXT_MARGIN_TOP = "editTextMarginTop";

    /**
     * Created lazily in getInstance under the class lock; the private constructor keeps it the
     * only instance.
     */
    private static AppPreferences instance;

    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    // Read from the current Application each time, so a new Application gets its own file.
    private SharedPreferences prefs() {
        return TDDApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // With the "" default, a missing key and a stored "" read the same.
        return prefs().getString(key, "");
    }

    private void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after this sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * True until setFirstLaunch(false) is stored.
     */
    public boolean isFirstLaunch() {
        return prefs().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs().edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }

    /**
     * Time in ms of the last reward popup; 0 when it never showed.
     */
    public long getObtainPopupInfo() {
        return prefs().getLong(KEY_OBTAIN_POPUP_INFO, 0L);
    }

    public void setObtainPopupInfo(long time) {
        prefs().edit().putLong(KEY_OBTAIN_POPUP_INFO, time).apply();
    }

    public String getSelfDefine(String key) {
        return getString(KEY_SELF_DEFINE + key);
    }

    public void setSelfDefine(String key, String value) {
        putString(KEY_SELF_DEFINE + key, value);
    }

    public int getHavedGotoTaobaoTipTimes() {
        // 0 when nothing is stored, so the count starts from zero.
        return prefs().getInt(KEY_HAVED_GOTO_TAOBAO_TIP_TIMES, 0);
    }

    public void setHavedGotoTaobaoTipTimes(int times) {
        prefs().edit().putInt(KEY_HAVED_GOTO_TAOBAO_TIP_TIMES, times).apply();
    }

    public String getReadPhoneImei() {
        return getString(KEY_READ_PHONE_IMEI);
    }

    public void setReadPhoneImei(String imei) {
        putString(KEY_READ_PHONE_IMEI, imei);
    }

    /**
     * "md5_count" of the last clipboard text seen.
     */
    public String getClipboardRecord() {
        return getString(KEY_CLIPBOARD_RECORD);
    }

    public void setClipboardRecord(String record) {
        putString(KEY_CLIPBOARD_RECORD, record);
    }

    /**
     * The login JSON saved by the login page ({"phone":...}); its phone is the login state.
     */
    public String getPhoneJson() {
        return getString(KEY_PHONE_JSON);
    }

    public void setPhoneJson(String phoneJson) {
        putString(KEY_PHONE_JSON, phoneJson);
    }

    /**
     * The phone data the login page hands over (savePhoneData), sent with the device info.
     */
    public String getOnlyPhoneData() {
        return getString(KEY_ONLY_PHONE_DATA);
    }

    public void setOnlyPhoneData(String phoneData) {
        putString(KEY_ONLY_PHONE_DATA, phoneData);
    }

    public void setSecondLoginWithPhonePost(boolean posted) {
        prefs().edit().putBoolean(KEY_SECOND_LOGIN_WITH_PHONE_POST, posted).apply();
    }

    public String getSourcePhone() {
        return getString(KEY_SOURCE_PHONE);
    }

    public void setSourcePhone(String phone) {
        putString(KEY_SOURCE_PHONE, phone);
    }

    public boolean isNewMessageIncome() {
        return prefs().getBoolean(KEY_NEW_MESSAGE_INCOME, false);
    }

    public void setNewMessageIncome(boolean income) {
        prefs().edit().putBoolean(KEY_NEW_MESSAGE_INCOME, income).apply();
    }

    public float getEditTextMarginTop() {
        // 0f when no margin was saved.
        return prefs().getFloat(KEY_EDIT_TEXT_MARGIN_TOP, 0f);
    }

    public void saveEditTextMarginTop(float marginTop) {
        prefs().edit().putFloat(KEY_EDIT_TEXT_MARGIN_TOP, marginTop).apply();
    }

    /**
     * The login token: the stored login JSON ("" when logged out).
     */
    public String getToken() {
        // Returns the same value as getPhoneJson, so storing "" as the phone JSON also makes the
        // token "".
        return getPhoneJson();
    }
}
