/*
 * Uploads feedback records stored in the local database and deletes each one once the server
 * accepts it. A lazily created singleton reads every Feedback row and starts one FeedbackUploader
 * per row. Each uploader builds form fields from the record plus app, device and session data, and
 * attaches a cached screenshot named after the record id if that file exists. On success the
 * uploader deletes the row and the screenshot, then notifies the shared SyncListener. That
 * listener fires once per accepted upload, not once per sync run.
 */
package unnamed;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.framework.store.model.UserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 反馈管理器.
 */
public class FeedbackManager {

    /**
     * Shared by all uploaders and read only when an upload succeeds; a null value means no
     * notification is sent.
     */
    private SyncListener syncListener;

    public interface SyncListener {
        void onSynced();
    }

    private FeedbackManager() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM's class
     * initialisation makes that single creation thread-safe.
     */
    private static class InstanceHolder {
        private static FeedbackManager INSTANCE = new FeedbackManager();
    }

    public static FeedbackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setSyncListener(SyncListener syncListener) {
        this.syncListener = syncListener;
    }

    /**
     * Each row gets its own independent request; an empty table starts nothing and never calls the
     * listener.
     */
    public void syncFeedbacks() {
        List<Feedback> feedbacks = DaoManager.getDao(FeedbackDao.class).queryAll(Feedback.class);
        for (Feedback feedback : feedbacks) {
            new FeedbackUploader(feedback).startUpload(1);
        }
    }

    /**
     * 上传单个反馈的请求
     */
    class FeedbackUploader extends UploadRequest {

        private Feedback feedback;

        // 上传访问的url
        @Override
        protected String generalUrl() {
            return ApiUrls.getInstance().sendFeedbackUrl;

        }

        // 上传的参数
        @Override
        protected ArrayMap<String, String> getPostParams() {
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("info", feedback.info);
            // When a record has no page source, the fixed value "ppm" is sent instead.
            params.put("pageSource", StringUtils.isEmpty(feedback.pageSource) ? "ppm" : feedback.pageSource);
            // A type of zero or less is left out of the request entirely.
            if (feedback.feedbackType > 0) {
                params.put("type", String.valueOf(feedback.feedbackType));
            }
            if (!StringUtils.isEmpty(feedback.sessId)) {
                params.put("sessId", String.valueOf(feedback.sessId));
            }
            if (!StringUtils.isEmpty(feedback.messageId)) {
                params.put("messageId", String.valueOf(feedback.messageId));
            }
            if (!StringUtils.isEmpty(feedback.contact)) {
                params.put("contact", feedback.contact);
            }
            if (!StringUtils.isEmpty(feedback.preInfoIds)){
                params.put("preInfoIds", feedback.preInfoIds);
            }
            // A non-empty videoWid sends the three video fields together; title and URL are sent
            // as stored, even if they are empty.
            if (!StringUtils.isEmpty(feedback.videoWid)){
                params.put("wid", feedback.videoWid);
                params.put("videoTitle", feedback.videoTitle);
                params.put("videoUrl", feedback.videoUrl);
            }
            
            params.put("platform", AppConfig.platform); 
            params.put("appName", AppConfig.appName);
            params.put("version", Application.getApp().getVersionName());
            params.put("mobileInfo",Build.BRAND+"_"+Build.MODEL);
            params.put("sysInfo", Build.VERSION.RELEASE);
            params.put("net",String.valueOf(NetworkUtil.getNetworkType()));
            params.put("sid",SidUtil.getSid());

            // A uid is added only for a logged-in user who is not a sid user; a SessionException
            // is logged and the upload continues without a uid.
            try {
                UserInfo info = Session.getInstance().getUserInfo();
                if (info != null && !info.isSidUser()) {
                    params.put("uid", info.uid);
                }
            } catch (SessionException e) {
                Logger.e(e);
            }
            return params;
        }

        @Override
        protected void onAuthFailure(int errorCode) {

        }

        @Override
        protected void onError(int errorCode, ApiError error) {

        }

        // 构造函数
        public FeedbackUploader(Feedback feedback) {
            this.feedback = feedback;
        }

        @Override
        public Map<String, File> getFileUploads() {
            // 返回文件上传用的数据
            Map<String, File> fileUpload = new ArrayMap<String, File>(1);
            // A screenshot is attached only above SDK level 8 and for a non-negative id. For
            // example, id 12 maps to the cache directory followed by "feedback_12.jpg", the same
            // path deleteScreenshot builds. A missing file yields an empty map.
            if (Build.VERSION.SDK_INT > 8 && feedback.id >= 0) {

                File file = new File(CacheUtils.getCacheDir() + "feedback_" + feedback.id + ".jpg");
                if (file.exists()) {
                    fileUpload.put("screen", file);
                }
            }
            return fileUpload;
        }

        @Override
        protected void onSuccess(Object data) {
            // Treats the reply as a String; its content is not inspected before the record is
            // removed.
            onFeedbackSent((String) data);
        }

        // 传递完成服务端的响应回执，进行响应处理
        protected void onFeedbackSent(String response) {
            // 从数据库中删除该反馈实体
            DaoManager.getDao(FeedbackDao.class).delete(feedback);
            // 删除反馈的截图
            deleteScreenshot(feedback.id);

            // Fires only after both the database row and the screenshot are gone.
            if (syncListener != null) {
                syncListener.onSynced();
            }
        }

        // 删除反馈的截图
        private void deleteScreenshot(long id) {
            // Must match the path built in getFileUploads, or the attached screenshot would stay
            // in the cache.
            File screenshot = new File(CacheUtils.getCacheDir() + "feedback_" + id + ".jpg");
            if(screenshot.exists()){
                screenshot.delete();
            }
        }
    }
}
