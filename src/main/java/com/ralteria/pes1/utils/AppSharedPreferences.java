/*
 * Wraps the private "config" preferences file with typed save and load helpers and fixed flags for
 * first launch and agreement. saveParam picks the put method from the value's runtime type and
 * stores any other value as Base64 of its Java serialization. getParam picks the getter from the
 * default value's type, so a caller must pass a default of the same type that was saved.
 */
package com.ralteria.pes1.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ralteria.pes1.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//保存登录状态和用户信息
public class AppSharedPreferences {
    private final SharedPreferences sp;

    private AppSharedPreferences(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    //系统按文件名缓存同一个SharedPreferences，各页面读写的都是它
    public static AppSharedPreferences getInstance() {
        // Each call builds a new wrapper around the application context.
        return new AppSharedPreferences(MyApplication.getContext());
    }

    public void saveParam(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            //列表等对象序列化后保存
            try {
                // A value that is none of the five types must be Serializable, or the cast throws
                // ClassCastException. NO_WRAP keeps the encoded text on one line, and getParam
                // decodes with the same flag.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject((Serializable) value);
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                throw new IllegalArgumentException(key, e);
            }
        }
        // apply queues the disk write and returns without waiting for it.
        editor.apply();
    }

    public Object getParam(String key, Object defaultValue) {
        if (!sp.contains(key)) {
            // A missing key returns the default before any type test, so a null default also works
            // here.
            return defaultValue;
        }
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        try {
            // Reached when the default is none of the five types, null included. The stored string
            // is decoded and deserialized, and an unreadable value or unknown class falls back to
            // the default.
            byte[] bytes = Base64.decode(sp.getString(key, ""), Base64.NO_WRAP);
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            return defaultValue;
        }
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public boolean isFirst() {
        // Reads true until setFirst(false) has been saved; isAgree below reads false by default.
        return sp.getBoolean("isFirst", true);
    }

    public void setFirst(boolean first) {
        sp.edit().putBoolean("isFirst", first).apply();
    }

    public boolean isAgree() {
        return sp.getBoolean("isAgree", false);
    }

    public void setAgree(boolean agree) {
        sp.edit().putBoolean("isAgree", agree).apply();
    }
}
