/*
 * Moves files left by older storage layouts into the current per-user folders, but only while a
 * stored flag asks for it. migrateOldData picks the layout by which folders exist under the
 * session root. Adult or child folders go through migrateFromV3Dirs and then LegacyDataCleaner. A
 * root holding both videos and real_downloads folders goes through migrateFromOldRoot. Each step
 * is logged through logMessage.
 */
package unnamed;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;

import java.io.File;

public class LegacyDataMigrator {

    private static final String CHILD_DIR = "child";
    private static final String ADULT_DIR = "adult";

    public static void migrateOldData(UserInfo userInfo) {
        if (PrefUtil.getBoolean("flag_need_update_old_data", false)) {
            // The flag is cleared before any work, so a later call skips migration even if this
            // one stops partway.
            PrefUtil.putBoolean("flag_need_update_old_data", false);
            String rootPath = Session.getInstance().getRootPath();
            File adultDir = new File(rootPath + File.separator + ADULT_DIR + File.separator);
            File childDir = new File(rootPath + File.separator + CHILD_DIR + File.separator);
            File downloadMp4Dir = new File(rootPath + "/videos/");
            File downloadHlsDir = new File(rootPath + "/real_downloads/");
            if (adultDir.exists() || childDir.exists()) {
                migrateFromV3Dirs(adultDir, childDir, userInfo);
                LegacyDataCleaner.cleanUp();
            } else if (downloadHlsDir.exists() && downloadHlsDir.isDirectory()) {
                if (downloadMp4Dir.exists() && downloadMp4Dir.isDirectory()) {
                    migrateFromOldRoot(rootPath, userInfo);
                }
            }
        }
    }

    private static void migrateFromV3Dirs(File oldAdultDir, File oldChildDir, UserInfo userInfo) {
        logMessage("开始移动3.0.3以及以上版本的文件目录", "");
        if (oldAdultDir.exists() && oldAdultDir.isDirectory()) {
            logMessage("家长版的文件目录还存在", "");
            // For a child session, the adult folder goes to the folder of the last stored profile,
            // or is deleted when no earlier profile is recorded.
            if ("general_child".equals(userInfo.profile)) {//当前是儿童版
                logMessage("当前是儿童版", "");
                String lastProfile = PrefUtil.getLastProfile();
                if (StringUtils.isNotEmpty(lastProfile)) {
                    logMessage("用户之前切换过家长版 之前是：", lastProfile);
                    UserInfo lastUserInfo = UserHelper.createUserInfo(lastProfile);
                    String lastProfilePath = Session.getInstance().getUserPath(lastUserInfo);
                    CacheUtils.moveDir(oldAdultDir.getAbsolutePath(), lastProfilePath);
                } else {
                    logMessage("用户之前未切换过家长版,删除无用目录", "");
                    CacheUtils.deleteDir(oldAdultDir.getAbsolutePath());
                }
            } else { //当前是家长版
                logMessage("当前是家长版", "");
                // Despite its name, this is the current non-child user's folder, and it receives
                // the adult files.
                String childPath = Session.getInstance().getUserPath(userInfo);
                CacheUtils.moveDir(oldAdultDir.getAbsolutePath(), childPath);
            }
        }
        if (oldChildDir.exists() && oldChildDir.isDirectory()) {
            logMessage("儿童版文件目录还存在", "");
            // The child folder always moves to the path of a fresh child-profile user, whatever
            // the current profile.
            String childPath = Session.getInstance().getUserPath( UserHelper.createUserInfo("general_child"));
            CacheUtils.moveDir(oldChildDir.getAbsolutePath(), childPath);
        }
    }

    private static void migrateFromOldRoot(String userPath, UserInfo userInfo) {
        logMessage("开始移动 3.0.2以下版本的文件目录", "");
        String oldPath = userPath + File.separator;
        logMessage("旧目录为：", oldPath);
        String newPath = Session.getInstance().getUserPath(userInfo);
        logMessage("新的目录为：", newPath);
        // Cache folders are deleted outright; only the videos and real_downloads folders are moved
        // to the new user path.
        CacheUtils.deleteDir(oldPath + "images/");
        CacheUtils.deleteDir(oldPath + "app/");
        CacheUtils.deleteDir(oldPath + "downloading/");
        CacheUtils.deleteDir(oldPath + "preview/");
        CacheUtils.deleteDir(oldPath + "ad_preview/");
        CacheUtils.moveDir(oldPath + "videos/", newPath + "videos/");
        CacheUtils.moveDir(oldPath + "real_downloads/", newPath + "real_downloads/");
        File oldDownloadDir = new File(oldPath + "real_downloads/");
        logMessage("旧下载文件目录是否存在 = ", oldDownloadDir.exists());
    }

    /**
     * Joins message and value by string concatenation, so a boolean value prints as true or false.
     */
    private static void logMessage(String message, Object value) {
        Logger.log("----->" + message + value);
    }

}
