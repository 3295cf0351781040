/*
 * Returns a device identifier kept in two stores: a private SharedPreferences file and a text file
 * written through FileUtil. getDeviceId takes the file copy first, then the preferences copy, and
 * builds a new id only when neither holds a non-empty value. A new id is the Android ID plus
 * digits taken from build fields, or Build.SERIAL when the Android ID is empty, passed through
 * vega_one.MD5. getDeviceId must run first, since it sets the shared mContext that every other
 * method reads.
 */
package com.mimenix.one.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mimenix.one.vega_one;

public class DeviceIdUtils {
    public static Context mContext;

    /**
     * Holds the last id read from a store; the default remains until a store has been read.
     */
    private static String mLocalDeviceId = "DEVICE_ID_UNKNOWN";
    private static final String FILE_NAME = "VEGA_DEVICE_ID";
    private static final String FILE_DIR = "VEGA_CONFIG";
    private static final String KEY = "DEVICE_ID";

    public static String getDeviceId(Context context) {
        mContext = context;
        if (checkLocalStorageStatus()) {
            return mLocalDeviceId;
        } else {
            return produceDeviceId();
        }
    }

    /**
     * On a preferences-only hit the id is also copied to the file, because saveDeviceIdToLocal
     * writes the file whenever preferences already hold a value.
     */
    private static boolean checkLocalStorageStatus() {
        boolean resultDecisive = false;
        if (checkLocalSDInfo()) {
            resultDecisive = true;
            mLocalDeviceId = readLocalSDInfo();
        } else if (checkLocalSpInfo()) {
            resultDecisive = true;
            mLocalDeviceId = readLocalSpInfo();
            saveDeviceIdToLocal(mLocalDeviceId);
        }
        return resultDecisive;
    }

    /**
     * Fills one store per call: preferences if they are empty, otherwise the file if it is empty;
     * if both hold values, nothing is written. A fresh id therefore goes only to preferences, and
     * the next getDeviceId copies it to the file.
     */
    public static void saveDeviceIdToLocal(String device_id) {
        if (!checkLocalSpInfo()) {
            SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY, device_id);
            editor.commit();
        } else {
            if (!checkLocalSDInfo()) {
                FileUtil.writeToSDCardFile(FILE_DIR, FILE_NAME + ".txt", device_id, "UTF-8", true);
            }
        }
    }

    public static boolean checkLocalSpInfo() {
        SharedPreferences pre = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String result = pre.getString(KEY, "");
        return !TextUtils.isEmpty(result);
    }

    public static boolean checkLocalSDInfo() {
        String result = FileUtil.ReadFromSDCardFile(FILE_DIR, FILE_NAME + ".txt");
        return !TextUtils.isEmpty(result);
    }

    public static String readLocalSpInfo() {
        SharedPreferences pre = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pre.getString(KEY, "");
    }

    public static String readLocalSDInfo() {
        return FileUtil.ReadFromSDCardFile(FILE_DIR, FILE_NAME + ".txt");
    }


    public static String produceDeviceId() {
        String m_szDevIDShort = "DEVICE_ID_UNKNOWN";
        String anClientId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // Each build field adds one digit, its length mod 10. For example, a BRAND of length 7
            // adds 7 and a MODEL of length 12 adds 2, so 13 digits follow the Android ID.
            m_szDevIDShort = TextUtils.isEmpty(anClientId) ? Build.SERIAL
                    : (anClientId
                    + Build.BOARD.length() % 10
                    + Build.BRAND.length() % 10
                    + Build.CPU_ABI.length() % 10
                    + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10
                    + Build.HOST.length() % 10
                    + Build.ID.length() % 10
                    + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10
                    + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10
                    + Build.TYPE.length() % 10
                    + Build.USER.length() % 10)
                    ;
        } catch (Exception e) {
            // On failure, such as a null build field whose length call throws, the default string
            // is hashed instead.
            e.printStackTrace();
        }
        // The same input is hashed twice, so the stored id and the returned id match.
        saveDeviceIdToLocal(vega_one.MD5(m_szDevIDShort));
        return vega_one.MD5(m_szDevIDShort);
    }
}
