package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.pgc.upload.response.DeleteVideoResponse;

/**
 * Takes one of the user's uploaded videos offline on the server (ajaxOfflineUrl, by wid); the
 * listener hears only of success, a failure shows a toast.
 */
public class VideoDeleter<T extends Video> {

	public interface VideoDeleteListener<T> {
		void deleteVideoSuccess(T video);
	}

	public void deleteVideo(final Context context, final T video, final VideoDeleteListener<T> listener) {
		new ApiRequest<DeleteVideoResponse>() {
			@Override
			protected String generalUrl() {
				return ApiUrls.getInstance().ajaxOfflineUrl;
			}

			@Override
			protected ArrayMap<String, String> getPostParams() {
				ArrayMap<String, String> params = new ArrayMap<String, String>();
				params.put("wid", video.wid);
				CommonParams.fillCommonParams(params);
				return params;
			}

			@Override
			protected void onSuccess(DeleteVideoResponse response) {
				if (response != null && response.success) {
					if (listener != null) {
						listener.deleteVideoSuccess(video);
					}
				} else {
					onError(0, null);
				}
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				CommonUtils.showToast(context, "删除失败，请稍后重试", Toast.LENGTH_SHORT);
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				onError(errorCode, null);
			}
		}.start(ApiRequest.METHOD_POST, DeleteVideoResponse.class);
	}
}
