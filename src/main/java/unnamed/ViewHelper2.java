package unnamed;

import com.belvilor.android.framework.session.Session;

import java.io.File;

/**
 * Despite its name, a helper for the storage folders: the download folders (those of CacheUtils)
 * and the folder of downloaded apk files.
 */
public class ViewHelper2 {

    /** Creates the folders of the current storage root. */
    public static void init() {
        CacheUtils.refreshDirs();
        new File(getApkDownloadDir()).mkdirs();
    }

    public static void preload() {
        init();
    }

    public static String getDownloadPath() {
        return CacheUtils.getDownloadsPath();
    }

    /** The folder of downloaded apk files, ending with "/". */
    public static String getApkDownloadDir() {
        return Session.getInstance().getRootPath() + "/app/";
    }

    public static boolean isVideoDownloaded(String wid) {
        return CacheUtils.isCached(wid);
    }

    public static void deleteFile(String path) {
        CacheUtils.deleteFile(path);
    }
}
