/*
 * Computes a display aspect ratio from a resolution string, and copies a cached video into the
 * public camera folder so the gallery can show it. saveToCamera checks the video, prepares the
 * folder with prepareCameraDir and skips files already saved. It then copies on a background task
 * while a progress dialog shows. getCameraDir and getCameraFilePath fix where a saved file lives,
 * and isSavedToCamera checks that same path.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.WaquApplication;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class VideoSaver {

    /**
     * Parses "width*height" into width divided by height, so "1280*720" gives about 1.78. An empty
     * string, a single part or any zero keeps the default of 9/16, which is 0.5625; text that is
     * not a number makes Float.parseFloat throw.
     */
    public static float parseAspectRatio(String resolution) {
        float ratio = 9 / 16f;
        if (!TextUtils.isEmpty(resolution)) {
            String[] resolutions = resolution.split("\\*");
            if (resolutions.length > 1) {
                if (Float.parseFloat(resolutions[0]) != 0 && Float.parseFloat(resolutions[1]) != 0) {
                    ratio = Float.parseFloat(resolutions[0]) / Float.parseFloat(resolutions[1]);
                }
            }
        }
        return ratio;
    }

    /**
     * 保存视频到系统摄像目录
     */
    public static void saveToCamera(final Video video, final Activity activity) {
        if (video == null) {
            return;
        }
        if (!prepareCameraDir()) {
            CommonUtils.showToast(activity, "请安装SD卡后重试", Toast.LENGTH_SHORT);
            return;
        }
        if (isSavedToCamera(video)) {
            CommonUtils.showToast(activity, "已保存至" + getCameraDir(), Toast.LENGTH_SHORT);
            return;
        }
        // onPreExecute runs on the main thread before the copy, doInBackground runs on a worker
        // thread, and onPostExecute runs back on the main thread with the result.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return copyVideoToCamera(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                showSaveResult(result);
            }

            @Override
            protected void onPreExecute() {
                // The dialog is created only for a live activity; otherwise progressDialog stays
                // null and no dismissal is tried.
                if (activity != null && !activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(activity, "", "正在保存，请耐心等待...", false, false);
                }
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            ProgressDialog progressDialog = null;

            protected void showSaveResult(Boolean result) {
                if (progressDialog != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                if (result) {
                    // Toasts use the application context, which outlives the activity the copy
                    // started from.
                    CommonUtils.showToast(WaquApplication.getInstance(), "保存成功至" + getCameraDir(), Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.showToast(WaquApplication.getInstance(), "保存失败，请重试", Toast.LENGTH_SHORT);
                }
            }

            protected Boolean copyVideoToCamera(Void... params) {
                File distFile = null;
                try {
                    UserInfo userInfo = Session.getInstance().getUserInfo();
                    // The source is the cached file named by the video's wid plus a .0 suffix,
                    // inside that video's cache folder.
                    File videoFile = new File(CacheUtils.getVideoDir(userInfo, video.wid), video.wid + ".0");
                    String cameraDir = getCameraDir();
                    File cameraFolder = new File(cameraDir);
                    if (!cameraFolder.exists()) {
                        cameraFolder.mkdir();
                        // setReadable and setWritable exist only from API level 9.
                        int version = android.os.Build.VERSION.SDK_INT;
                        if (cameraFolder.exists() && version >= 9) {
                            cameraFolder.setReadable(true);
                            cameraFolder.setWritable(true);
                        }
                    }
                    if (videoFile.exists()) {
                        distFile = new File(getCameraFilePath(video));
                        FileUtils.copyFile(videoFile, distFile);
                    }
                    // Success needs the copied file to exist; a missing source leaves distFile
                    // null and returns false. The media scan registers the new file with the
                    // system, so gallery apps can see it.
                    if (distFile != null && distFile.exists()) {
                        MediaScannerConnection.scanFile(WaquApplication.getInstance(), new String[]{distFile.getAbsolutePath()}, null, null);
                        return true;
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    return false;
                }
                return false;
            }
        }.execute();
    }

    /**
     * True when external storage is mounted and the folder either exists or was made. mkdir
     * creates only the last level, so it fails when DCIM itself is missing.
     */
    public static boolean prepareCameraDir() {
        boolean result = false;
        if (StorageUtils.isExternalStorageMounted()) {
            String cameraDir = getCameraDir();
            File cameraFolder = new File(cameraDir);
            if (!cameraFolder.exists()) {
                result = cameraFolder.mkdir();
                if (!result) {
                    return false;
                }
                int version = android.os.Build.VERSION.SDK_INT;
                if (version >= 9) {
                    cameraFolder.setReadable(true);
                    cameraFolder.setWritable(true);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Matches by file name only, so any file with the same title and wid counts as saved.
     */
    public static boolean isSavedToCamera(Video video) {
        boolean result = false;
        try {
            File distFile = new File(getCameraFilePath(video));
            if (distFile != null && distFile.exists()) {
                result = true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return result;
    }

    public static String getCameraDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";
    }

    /**
     * Example: title "Cat" and wid "w1" give <DCIM>/Camera/Cat_w1.mp4, and an empty title gives
     * w1.mp4.
     */
    public static String getCameraFilePath(Video video) {
        return getCameraDir() + (StringUtils.isEmpty(video.title) ? video.wid : (video.title + "_" + video.wid)) + ".mp4";
    }
}
