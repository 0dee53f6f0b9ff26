/*
 * Installs secondary dex files through androidx.multidex. The static isVmMultidexCapable parses a
 * VM version string. install calls MultiDex.install at most once for each source APK file in this
 * process, tracked in the static installed set.
 */
package dexloader;

import android.content.Context;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Multidex support for MyApplication: VMs from version 2.1 on (ART) load secondary dex files
 * themselves; older ones get them installed by androidx.multidex.
 */
public final class DexInstaller {
    /**
     * Static, so it lives for the whole process. A File key is compared by path, so the same APK
     * path never installs twice.
     */
    public static final HashSet<File> installed = new HashSet<>();
    public static final boolean vmHasMultidexSupport = isVmMultidexCapable(System.getProperty("java.vm.version"));

    static boolean isVmMultidexCapable(String versionString) {
        if (versionString != null) {
            // matches() needs the whole string to fit. "2.1.0" gives major 2 and minor 1, which is
            // true. "1.6.0" is false. A bare "2" does not match and is false, as is null.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
            if (matcher.matches()) {
                int major = Integer.parseInt(matcher.group(1));
                int minor = Integer.parseInt(matcher.group(2));
                return major > 2 || (major == 2 && minor >= 1);
            }
        }
        return false;
    }

    public static void install(Context context, File sourceApk, File dataDir) {
        // add returns false when the APK is already present. Only sourceApk decides; dataDir does
        // not take part.
        if (installed.add(sourceApk)) {
            MultiDex.install(context);
        }
    }
}
