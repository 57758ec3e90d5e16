package unnamed;

import com.belvilor.android.general_aged.content.MovieContent;

import java.util.ArrayList;

/**
 * The first page of the films the user bought (boughtFilmsUrl), as cards.
 */
public class MovieLoader {

	public void load(final LoadDataCallback<Object> callback, final String refer) {
		new ApiRequest<MovieContent>() {
			@Override
			protected String generalUrl() {
				RequestParams params = new RequestParams();
				params.addParam(RequestParams.KEY_SIZE, RequestParams.DEFAULT_PAGE_SIZE);
				params.addParam("refer", refer);
				return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().boughtFilmsUrl);
			}

			@Override
			protected void onSuccess(MovieContent content) {
				if (content == null || !content.success || content.boughtFilms == null) {
					callback.onLoadError();
				} else {
					callback.onLoadSuccess(new ArrayList<Object>(content.boughtFilms), content.last_pos != -1);
				}
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				callback.onLoadError();
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				callback.onLoadError();
			}
		}.start(MovieContent.class);
	}
}
