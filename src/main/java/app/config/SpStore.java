/*
 * Lazily created singleton that reads and writes typed values in one SharedPreferences file named
 * after the app package, fetched from the context held by AnalyticsHelper.Instance. Each call
 * fetches the preferences again from that context, and each writer commits synchronously. Missing
 * keys return the given default, 0 for longs, or empty for getStringOrEmpty.
 */
package app.config;

import android.content.SharedPreferences;

import analytics.AnalyticsHelper;

public class SpStore  {
    /**
     * Set on the first getInstance call and reused after that.
     */
    public static SpStore instance;
    /**
     * Read once, when the singleton is built, so AnalyticsHelper.Instance must already return a
     * context before the first getInstance call.
     */
    public String packageName = AnalyticsHelper.Instance.getContext().getPackageName();


    public static SpStore getInstance() {
        // No locking is used; the instance is created by whichever call first finds the field
        // null.
        if (instance == null) {
            instance = new SpStore();
        }
        return instance;
    }


    public long getLong(String key) {
        // Mode 0 is private mode; an absent key yields 0L.
        SharedPreferences config = AnalyticsHelper.Instance.getContext().getSharedPreferences(packageName, 0);
        return config.getLong(key, 0L);
    }

    public String getString(String key,String defValue) {
        SharedPreferences config = AnalyticsHelper.Instance.getContext().getSharedPreferences(packageName, 0);
        return  config.getString(key, defValue);
    }
    public void  putBoolean(String key,boolean value) {
        SharedPreferences config = AnalyticsHelper.Instance.getContext().getSharedPreferences(packageName, 0);
        SharedPreferences.Editor edit = config.edit();
        // commit() writes synchronously and its result is ignored.
        edit.putBoolean(key,value).commit();
    }
    public String getStringOrEmpty(String key) {
        SharedPreferences config = AnalyticsHelper.Instance.getContext().getSharedPreferences(packageName, 0);
        return  config.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences config = AnalyticsHelper.Instance.getContext().getSharedPreferences(packageName, 0);
        SharedPreferences.Editor edit = config.edit();
        // Same synchronous commit as putBoolean; a null value is accepted by the editor.
        edit.putString(key, value).commit();

    }

    public void putLong(String key, Long value) {
        SharedPreferences config = AnalyticsHelper.Instance.getContext().getSharedPreferences(packageName, 0);
        SharedPreferences.Editor edit = config.edit();
        // value is unboxed here, so a null Long throws NullPointerException.
        edit.putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences config = AnalyticsHelper.Instance.getContext().getSharedPreferences(packageName, 0);
        return config.getBoolean(key,defaultValue);
    }
}
