// Plain stand-in for AppUpdater (com.github.javiersantos.appupdater), which no registry serves: only
// the members the app calls. It checks no store online: it reports the installed version as the
// latest, so no update is ever available.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {
    private final Context context;
    private UpdateListener listener;

    public interface UpdateListener {
        void onSuccess(Update update, boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (listener == null) return;
        try {
            String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            listener.onSuccess(new Update(installed), false);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onFailed(AppUpdaterError.CHECK_FAILED);
        }
    }
}
