/*
 * Base for preference helpers whose protected typed getters and setters all use one private
 * SharedPreferences file, "pref_petcare". Strings and booleans are stored natively, while int,
 * long and double are written in string form and parsed back on read. Every write uses commit(),
 * which saves synchronously, and its boolean result is dropped.
 */
package com.velnorix.prefManager;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AbsPrefs {
    /**
     * Each call looks the preference file up again from this context instead of caching a
     * SharedPreferences.
     */
    protected Context mContext;

    protected AbsPrefs(Context context) {
        mContext = context;
    }

    protected void setString(String key, String value) {
        mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    protected String getString(String key, String defValue) {
        return mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).getString(key, defValue);
    }

    protected void setBoolean(String key, boolean value) {
        mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    protected void setInt(String key, int value) {
        // Stored as text, e.g. 42 becomes "42", so read it with getInt here, not
        // SharedPreferences.getInt.
        mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).edit().putString(key, Integer.toString(value)).commit();
    }

    protected int getInt(String key, int defValue) {
        // An absent key falls back to Integer.toString(defValue), e.g. 0 gives "0" and then 0; a
        // stored non-numeric string throws NumberFormatException, and a key written by setBoolean
        // throws ClassCastException.
        return Integer.parseInt(mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).getString(key, Integer.toString(defValue)));
    }

    protected void setLong(String key, long value) {
        mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).edit().putString(key, Long.toString(value)).commit();
    }

    protected long getLong(String key, long defValue) {
        return Long.parseLong(mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).getString(key, Long.toString(defValue)));
    }

    protected void setDouble(String key, double value) {
        // Double.toString keeps the full value, e.g. 1.5 is stored as "1.5" and parsed back
        // exactly.
        mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).edit().putString(key, Double.toString(value)).commit();
    }

    protected double getDouble(String key, double defValue) {
        return Double.parseDouble(mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).getString(key, Double.toString(defValue)));
    }

    /**
     * Wipes every key in the file, including ones written by other subclasses sharing the same
     * name.
     */
    public void clearPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearPreferenceKey(String key) {
        // The contains check skips the edit and commit entirely when the key is not stored.
        SharedPreferences mPrefs = mContext.getSharedPreferences("pref_petcare", Context.MODE_PRIVATE);
        //check if the preference exists
        if (mPrefs.contains(key)) {
            SharedPreferences.Editor editor = mPrefs.edit();
            //remove the preference
            editor.remove(key);
            //save changes
            editor.commit();
        }
    }
}
