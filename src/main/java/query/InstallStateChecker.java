/*
 * Asks the package manager about each gift's package name and writes the answer back into the gift
 * when it differs. It also collects the changed gifts, so callers can act only on what changed.
 */
package query;

import android.content.pm.PackageManager;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHolder;

/**
 * Brings each gift's installed flag in line with the package manager.
 */
public class InstallStateChecker {

    /** Updates the gifts in place and returns those whose flag changed. */
    public List<GiftEntity> check(List<GiftEntity> gifts) {
        PackageManager pm = AppHolder.getInstance().getContext().getPackageManager();
        List<GiftEntity> changed = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            // A null package name counts as not installed.
            boolean installed = isInstalled(pm, gift.getPackageName());
            if (installed != gift.isInstalled()) {
                gift.setInstalled(installed);
                changed.add(gift);
            }
        }
        return changed;
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            // Throws NameNotFoundException when no package of that name is installed, which leads
            // to the false path below.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
