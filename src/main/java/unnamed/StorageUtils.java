package unnamed;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.belvilor.android.framework.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes the app can keep videos on: its own folder on each mounted volume.
 */
public class StorageUtils {

    public static class StorageVolume {
        public String path;
        public String label;
        public long freeSize;
        public long totalSize;

        StorageVolume(File dir, String label) {
            this.path = dir.getAbsolutePath();
            this.label = label;
            this.freeSize = dir.getUsableSpace();
            this.totalSize = dir.getTotalSpace();
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Removable cards come first, then the phone's own storage (RootPathManager reads index 0 as
     * the outer and index 1 as the inner volume). With no volume mounted, the app's cache folder
     * is the only (temporary) entry.
     */
    public static List<StorageVolume> getStorageVolumes() {
        Context context = Application.getContext();
        List<StorageVolume> removable = new ArrayList<>();
        List<StorageVolume> internal = new ArrayList<>();
        // The first folder is on the primary storage, the others on secondary (card) volumes.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 0; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dir))) {
                continue;
            }
            if (i > 0 || Environment.isExternalStorageRemovable()) {
                removable.add(new StorageVolume(dir, "SD卡"));
            } else {
                internal.add(new StorageVolume(dir, "手机存储"));
            }
        }
        removable.addAll(internal);
        if (removable.isEmpty()) {
            removable.add(new StorageVolume(context.getCacheDir(), "手机存储"));
        }
        return removable;
    }
}
