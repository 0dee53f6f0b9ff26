package com.bravidor.hdwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What the phone does for the app and Robolectric leaves out: installs the content providers that
 * the manifest declares, grants its permissions, lets a bind reach the app's declared services, and
 * stands in for MediaStore and for another app that takes a shared image.
 */
public final class Host {

    @SuppressWarnings("unchecked")
    public static void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
        shadowApp.grantPermissions(info.requestedPermissions);
        FirebaseApp.clearInstancesForTest();
        // Robolectric gives each test new data folders, while FileProvider keeps its roots per process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        for (ServiceInfo service : info.services) {
            // Services behind a permission (wallpaper, jobs) are bound by the system alone.
            if (service.permission != null) {
                continue;
            }
            Class<Service> serviceClass = (Class<Service>) Class.forName(service.name);
            // The analytics SDK binds its measurement service with this action.
            Intent bind = new Intent("com.google.android.gms.measurement.START").setClass(app, serviceClass);
            IBinder binder = Robolectric.setupService(serviceClass).onBind(bind);
            if (binder != null) {
                shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, serviceClass), binder);
            }
        }
        // The phone's own parts that the app hands work to: MediaStore and an app that takes a share.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        ComponentName shareTarget = new ComponentName("com.example.share", "com.example.share.ShareActivity");
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        share.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(shareTarget);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shareTarget, share);
    }
}
