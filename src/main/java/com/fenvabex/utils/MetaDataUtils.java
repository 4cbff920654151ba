package com.fenvabex.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenvabex.modules.ModuleProvider;

public class MetaDataUtils {

    /**
     * The application's meta-data value as text, whatever its type (a number comes back as an
     * Integer), or null when it is absent.
     */
    public static String getValueCaseToString(String key) {
        Application application = ModuleProvider.get().getApplication();
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.E("meta-data " + key + ": " + e);
            return null;
        }
    }
}
