/*
 * Stores strings in one private SharedPreferences file: a fixed order-info slot plus any key the
 * caller names. Each write is committed synchronously. Reads return an empty string for an absent
 * key, so a missing value and an empty stored value look alike.
 */
package com.mimenix.one.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalRecorder {
    private static final String FILE_NAME = "onestore_orderinfo";
    private static final String KEY = "orderInfo";

    /**
     * Only one order-info value is kept; a new save overwrites the previous one.
     */
    public static void saveOrderInfo(Context mContext, String orderInfo) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY, orderInfo);
        editor.commit();
    }

    public static String getOrderInfo(Context mContext) {
        SharedPreferences pre = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pre.getString(KEY, "");
    }
    
    public static void deleteOrderInfo(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY);
        editor.commit();
    }
    
    /**
     * Shares the file with the order-info slot, so saving under key orderInfo overwrites what
     * saveOrderInfo stored.
     */
    public static void save(Context mContext,String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String get(Context mContext,String key) {
        SharedPreferences pre = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pre.getString(key, "");
    }

    public static void delete(Context mContext,String key) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }
}
