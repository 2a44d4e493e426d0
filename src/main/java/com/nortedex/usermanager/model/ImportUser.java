package com.nortedex.usermanager.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nortedex.usermanager.model.usermanager.LocalF22User;

import java.util.Arrays;
import java.util.List;

/**
 * Copies the user profile from another installed family app when this app has none yet. A family
 * app is an installed package "com.alsavio.fitnessfamily.&lt;bundle&gt;"; it shares its profile
 * through the provider content://&lt;its package&gt;.user as a cursor with columns "key" and
 * "value", one row per LocalF22User key it has, each value typed as stored: name and gender text,
 * birth date, weight and height integers (the stored longs), the two metric flags integers 1 or 0.
 * The first family app that answers with a row is copied.
 */
public class ImportUser {
    private static final String FAMILY_PACKAGE_PREFIX = "com.alsavio.fitnessfamily.";
    private static final List<String> STRING_KEYS = Arrays.asList(LocalF22User.KEY_F22U_NAME, LocalF22User.KEY_F22U_GENDER);
    private static final List<String> LONG_KEYS = Arrays.asList(LocalF22User.KEY_F22U_BIRTH_DATE, LocalF22User.KEY_F22U_WEIGHT, LocalF22User.KEY_F22U_HEIGHT);
    private static final List<String> BOOLEAN_KEYS = Arrays.asList(LocalF22User.KEY_F22U_IS_METRIC_WEIGHT, LocalF22User.KEY_F22U_IS_METRIC_HEIGHT);

    /**
     * Imports on a background thread, then calls the listener's onImportUser() on the main thread.
     */
    public static void importInBackground(final Context context, final OnImportFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                if (!prefs.contains(LocalF22User.KEY_F22U_NAME)) {
                    importFromFamilyApp(context, prefs);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImportUser();
                    }
                });
            }
        }).start();
    }

    private static void importFromFamilyApp(Context context, SharedPreferences prefs) {
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            String packageName = packageInfo.packageName;
            if (!packageName.startsWith(FAMILY_PACKAGE_PREFIX) || packageName.equals(context.getPackageName())) {
                continue;
            }
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + packageName + ".user"), null, null, null, null);
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    copyProfile(cursor, prefs);
                    return;
                }
            } finally {
                cursor.close();
            }
        }
    }

    private static void copyProfile(Cursor cursor, SharedPreferences prefs) {
        int keyColumn = cursor.getColumnIndexOrThrow("key");
        int valueColumn = cursor.getColumnIndexOrThrow("value");
        SharedPreferences.Editor editor = prefs.edit();
        do {
            String key = cursor.getString(keyColumn);
            if (STRING_KEYS.contains(key)) {
                editor.putString(key, cursor.getString(valueColumn));
            } else if (LONG_KEYS.contains(key)) {
                editor.putLong(key, cursor.getLong(valueColumn));
            } else if (BOOLEAN_KEYS.contains(key)) {
                editor.putBoolean(key, cursor.getInt(valueColumn) != 0);
            }
        } while (cursor.moveToNext());
        editor.commit();
    }
}
