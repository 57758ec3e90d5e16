/*
 * Chooses and tracks the storage root held by the Session, recovering when that root has fallen
 * back to the app's cache directory. The preference pre_root_file_path remembers the previous
 * root. isRootPathChanged compares it with the current root, and the persistence and temporary
 * checks build on that and on whether the root lies under the cache directory. resolveRootPath
 * combines these checks with the storage volume list to move the root back to the remembered
 * volume or to a better one, calling CacheUtils.refreshDirs after each switch and recording an
 * event. refreshRootPaths fills the internal and external path preferences while either is still
 * empty.
 */
package unnamed;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;

import java.io.File;
import java.util.List;

public class RootPathManager {

    /**
     * 当前根目录不在临时缓存目录中且未发生变更
     */
    public static boolean isPersistentRoot() {
        // True only if the root is outside the cache directory and either matches the remembered
        // root or no remembered root is stored.
        boolean isPersistentRoot = !Session.getInstance().getRootPath().startsWith(Application.getContext().getCacheDir().getAbsolutePath())
                && !isRootPathChanged();
        return isPersistentRoot;
    }

    public static boolean isRootPathChanged() {
        String currentRootPath = Session.getInstance().getRootPath();
        String preRootPath = PrefUtil.getString("pre_root_file_path", "");
        // Counts as changed only when both paths are non-empty and differ; with no remembered
        // root, nothing has changed.
        boolean changed = StringUtils.isNotEmpty(currentRootPath)
                && StringUtils.isNotEmpty(preRootPath) && !currentRootPath.equals(preRootPath);
        return changed;
    }

    /**
     * Temporary when the root is empty or lies under the cache directory.
     */
    public static boolean isRootPathTemporary() {
        // 临时缓存目录
        boolean isRootTemporary = StringUtils.isEmpty(Session.getInstance().getRootPath())
                || Session.getInstance().getRootPath()
                .startsWith(Application.getContext().getCacheDir().getAbsolutePath());
        return isRootTemporary;
    }

    /**
     * 根目录可用（不在临时缓存目录中）
     */
    public static boolean isAvailable() {
        return !isRootPathTemporary();
    }

    /*
     * 如果路径已更新，不再读取prefs，依靠prefs的持久化特性获取历史文件路径
     */
    public static void refreshRootPaths(){
        try {
            String iRootPath = PrefUtil.getString("internal_root_file_path", "");
            String eRootPath = PrefUtil.getString("external_root_file_path", "");
            // Scans volumes only while either preference is still empty; once both are set, they
            // are kept as stored.
            if(!StringUtils.isNotEmpty(iRootPath) || !StringUtils.isNotEmpty(eRootPath)){
                String rootPath = Session.getInstance().getRootPath();
                List<StorageUtils.StorageVolume> volumes = StorageUtils.getStorageVolumes();
                if(!CommonUtils.isEmpty(volumes)){
                    for (StorageUtils.StorageVolume v : volumes) {
                        // 去除临时路径
                        if(v.path.startsWith(Application.getContext()
                                .getCacheDir()
                                .getAbsolutePath())){
                            continue;
                        }
                        // The volume equal to the current root is stored as internal and any other
                        // volume as external. With several other volumes, the last one in the list
                        // overwrites the rest.
                        if(rootPath.equals(v.path)){
                            PrefUtil.putString("internal_root_file_path", v.path);
                        }else{
                            PrefUtil.putString("external_root_file_path", v.path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /*
     * 根据当前可用的存储卷修正根目录
     */
    public static void resolveRootPath(){
        // A persistent root is left alone, so past this point the root is either under the cache
        // directory or differs from the remembered one.
        if(isPersistentRoot()){
            return;
        }
        boolean changedPath = RootPathManager.isRootPathChanged();
        List<StorageUtils.StorageVolume> volumes = StorageUtils.getStorageVolumes();
        String currentRootPath = Session.getInstance().getRootPath();
        String preRootPath = PrefUtil.getString("pre_root_file_path", "");
        // The root has fallen back to the cache directory.
        if(currentRootPath.startsWith(Application.getContext().getCacheDir().getAbsolutePath())){
            // A single volume becomes the remembered root. It is adopted as the new root only if
            // it is not itself inside the cache directory.
            if(volumes.size() == 1){
                PrefUtil.putString("pre_root_file_path", volumes.get(0).path);
                
                if(!volumes.get(0).path.startsWith(Application.getContext()
                        .getCacheDir()
                        .getAbsolutePath())){
                    PrefUtil.putString("internal_root_file_path", volumes.get(0).path);

                    Session.getInstance().saveRootPath(volumes.get(0).path);
                    CacheUtils.refreshDirs();
                    EventTracker.getInstance().track("rpch", new String[] {
                            "type:path_cache_to_in", "pre:"+ preRootPath, "cur:"+Session.getInstance().getRootPath() });
                }else{
                    EventTracker.getInstance().track("rpch", new String[] {
                            "type:path_cache", "pre:"+ preRootPath, "cur:"+Session.getInstance().getRootPath() });
                }
            }else if(volumes.size() > 1){
                // The first volume is used as outVolume and the second as inVolume; any further
                // volumes are ignored.
                StorageUtils.StorageVolume outVolume = volumes.get(0);
                StorageUtils.StorageVolume inVolume = volumes.get(1);
                
                // If the root changed and the remembered root is one of these two volumes and
                // still exists on disk, that root is restored.
                if(changedPath){
                    if(preRootPath.equals(inVolume.path) || preRootPath.equals(outVolume.path)){
                        // pre path may no longer exist
                        File file = new File(preRootPath);
                        if(file.exists()){
                            Session.getInstance().saveRootPath(preRootPath);
                            CacheUtils.refreshDirs();
                            EventTracker.getInstance().track("rpch", new String[] {
                                    "type:path_cache_to_pre", "pre:"+ preRootPath, "cur:"+Session.getInstance().getRootPath() });
                        }
                    }
                }else{
                    // Otherwise the volume with more free space wins, and ties go to inVolume. For
                    // example, 5 GB free on outVolume and 8 GB on inVolume picks inVolume. The
                    // chosen path becomes the remembered root only if none was stored.
                    if(outVolume.freeSize > inVolume.freeSize){
                        Session.getInstance().saveRootPath(outVolume.path);
                        CacheUtils.refreshDirs();
                        EventTracker.getInstance().track("rpch", new String[] {
                                "type:path_cache_default0", "pre:"+ preRootPath, "cur:"+Session.getInstance().getRootPath() });
                        if(StringUtils.isEmpty(PrefUtil.getString("pre_root_file_path", ""))){
                            PrefUtil.putString("pre_root_file_path", outVolume.path);
                        }
                    }else{
                        Session.getInstance().saveRootPath(inVolume.path);
                        CacheUtils.refreshDirs();
                        EventTracker.getInstance().track("rpch", new String[] {
                                "type:path_cache_default1", "pre:"+ preRootPath, "cur:"+Session.getInstance().getRootPath()});
                        if(StringUtils.isEmpty(PrefUtil.getString("pre_root_file_path", ""))){
                            PrefUtil.putString("pre_root_file_path", inVolume.path);
                        }
                    }
                }
            }
        }else if(volumes.size() == 1){
            if(volumes.get(0).path.startsWith(Application.getContext()
                    .getCacheDir()
                    .getAbsolutePath())){
                return;
            }
            // The root is already on the only volume, so that volume is just remembered.
            if(currentRootPath.equals(volumes.get(0).path)){
                PrefUtil.putString("pre_root_file_path", currentRootPath);
                return;
            }
            
            // Otherwise the root switches back only if the remembered root is this volume and
            // still exists.
            if(preRootPath.equals(volumes.get(0).path)){
                File file = new File(preRootPath);
                if(file.exists()){
                    Session.getInstance().saveRootPath(volumes.get(0).path);
                    CacheUtils.refreshDirs();
                    EventTracker.getInstance().track("rpch", new String[] {
                            "type:path_change_to_pre1", "pre:"+ preRootPath, "cur:"+Session.getInstance().getRootPath()});
                }
            }

        }else{
         // 遍历所有磁盘中是否存在path
            for(StorageUtils.StorageVolume v : volumes){
                // With no volumes the loop does nothing. A matching volume restores the remembered
                // root if its directory still exists.
                if(changedPath && preRootPath.equals(v.path)){
                    File file = new File(preRootPath);
                    if(file.exists()){
                        Session.getInstance().saveRootPath(preRootPath);
                        CacheUtils.refreshDirs();
                        EventTracker.getInstance().track("rpch", new String[] {
                                "type:path_change_to_pre2", "pre:"+ preRootPath, "cur:"+currentRootPath});
                    }
                }
            }
        }
    }

}
