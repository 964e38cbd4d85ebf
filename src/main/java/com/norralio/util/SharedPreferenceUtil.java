/*
 * Stores a list in SharedPreferences by Java-serializing it, Base64-encoding the bytes and saving
 * them as a string; reading reverses the steps. Both methods print and swallow failures. A failed
 * write leaves the old value, and a failed read returns null, the same as a missing key.
 */
package com.norralio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把可序列化对象的列表以Base64文本存进SharedPreferences
 */
public class SharedPreferenceUtil {

    public static void putList(Context context, String name, String key, List<?> list) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Copying into an ArrayList makes the stored object always an ArrayList. Each element
            // must itself be Serializable, or writeObject throws NotSerializableException, an
            // IOException, and nothing is saved.
            oos.writeObject(new ArrayList<>(list));
            oos.close();
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
            // commit writes synchronously on the calling thread.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 保存的列表，没有时为null
     */
    public static List getList(Context context, String name, String key) {
        String value = context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            // The cast holds for data written by putList, but element types are not checked, so
            // callers cast elements themselves. ClassNotFoundException arises when a stored
            // element's class is not on the classpath.
            List list = (List) ois.readObject();
            ois.close();
            return list;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
