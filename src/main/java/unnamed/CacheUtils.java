package unnamed;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Where cached (downloaded) videos live, and the file work on them. Downloads are kept under the
 * storage root (Session.getRootPath()): real_downloading/ while loading, real_downloads/<wid>/
 * when done (the video itself is <wid>.0 there), downloaded_json/ for their data.
 */
public class CacheUtils {

    private static String root() {
        return Session.getInstance().getRootPath();
    }

    public static String getDownloadingPath() {
        return root() + "/real_downloading/";
    }

    public static String getDownloadsPath() {
        return root() + "/real_downloads/";
    }

    public static String getJsonPath() {
        return root() + "/downloaded_json/";
    }

    private static String videoDir(String wid) {
        return getDownloadsPath() + wid;
    }

    /**
     * The folder of a downloaded video. Downloads belong to the storage root and are shared by the
     * users of the install, so user does not change it.
     */
    public static String getVideoDir(UserInfo user, String wid) {
        return videoDir(wid);
    }

    public static File getCachedFile(String wid) {
        return new File(videoDir(wid), wid + ".0");
    }

    public static boolean isCached(String wid) {
        return getCachedFile(wid).exists();
    }

    public static boolean isCachedVideo(String wid) {
        return isCached(wid);
    }

    public static boolean isDownloaded(String wid) {
        return isCached(wid);
    }

    /** Creates the download folders of the current root. */
    public static void refreshDirs() {
        new File(getDownloadingPath()).mkdirs();
        new File(getDownloadsPath()).mkdirs();
        new File(getJsonPath()).mkdirs();
    }

    public static void refreshPaths() {
        refreshDirs();
    }

    /** The app's cache folder, ending with "/". */
    public static String getCacheDir() {
        return Application.getContext().getCacheDir().getAbsolutePath() + "/";
    }

    public static String getCacheDirPath() {
        return getCacheDir();
    }

    public static boolean isWritable(String path) {
        return new File(path).canWrite();
    }

    /** Copies a folder into another; a missing source copies nothing and counts as done. */
    public static boolean copyFolder(File from, File to) {
        if (!from.exists()) {
            return true;
        }
        try {
            FileUtils.copyDirectory(from, to);
            return true;
        } catch (IOException e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    /** Copies, then deletes the source, so it works across volumes and into an existing folder. */
    public static boolean moveFolder(String from, String to) {
        File src = new File(from);
        if (!copyFolder(src, new File(to))) {
            return false;
        }
        FileUtils.deleteQuietly(src);
        return true;
    }

    public static void moveDir(String from, String to) {
        moveFolder(from, to);
    }

    public static void deleteFile(String path) {
        FileUtils.deleteQuietly(new File(path));
    }

    public static void deleteDir(String path) {
        deleteFile(path);
    }

    public static long getAvailableSize(String path) {
        return new File(path).getUsableSpace();
    }

    public static long getFolderSize(File dir) {
        return FileUtils.sizeOf(dir);
    }

    /** A byte count for display: 1536 gives "1.5K", 3221225472 gives "3.0G". */
    public static String formatSize(long bytes) {
        if (bytes >= 1L << 30) {
            return String.format(Locale.US, "%.1fG", bytes / (double) (1L << 30));
        } else if (bytes >= 1L << 20) {
            return String.format(Locale.US, "%.1fM", bytes / (double) (1L << 20));
        } else if (bytes >= 1L << 10) {
            return String.format(Locale.US, "%.1fK", bytes / (double) (1L << 10));
        }
        return bytes + "B";
    }
}
