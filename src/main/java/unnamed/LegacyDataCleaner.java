package unnamed;

import com.belvilor.android.framework.session.Session;

import java.io.File;

/**
 * Removes what the 3.0 profile directories leave behind once their files moved to the user paths.
 */
public class LegacyDataCleaner {

    public static void cleanUp() {
        String rootPath = Session.getInstance().getRootPath();
        CacheUtils.deleteDir(rootPath + File.separator + "adult" + File.separator);
        CacheUtils.deleteDir(rootPath + File.separator + "child" + File.separator);
    }
}
