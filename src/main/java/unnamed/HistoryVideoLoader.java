package unnamed;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.CardContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The watched videos as cards (ct "v"), newest first: a signed-in user's from the server
 * (getPlayHistoryUrl), a guest's, or when the server fails, from the local history table.
 */
public class HistoryVideoLoader {

	public static List<Object> getLocalHistory() {
		List<HisVideo> videos = new ArrayList<HisVideo>(DaoManager.getDao(HisVideoDao.class).getAll());
		Collections.sort(videos, (a, b) -> Long.compare(b.getUpdateTime(), a.getUpdateTime()));
		List<Object> cards = new ArrayList<Object>();
		for (HisVideo video : videos) {
			CardContent.Card card = new CardContent.Card();
			card.ct = "v";
			card.video = video;
			cards.add(card);
		}
		return cards;
	}

	public void load(final LoadDataCallback<Object> callback, final String refer) {
		UserInfo user = Session.getInstance().getCurUserInfo();
		if (user == null || user.isSidUser()) {
			callback.onLoadSuccess(getLocalHistory(), false);
			return;
		}
		new ApiRequest<CardContent>() {
			@Override
			protected String generalUrl() {
				RequestParams params = new RequestParams();
				params.addParam(RequestParams.KEY_SIZE, RequestParams.DEFAULT_PAGE_SIZE);
				params.addParam("refer", refer);
				return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().getPlayHistoryUrl);
			}

			@Override
			protected void onSuccess(CardContent content) {
				if (content == null || content.cards == null) {
					callback.onLoadSuccess(getLocalHistory(), false);
				} else {
					callback.onLoadSuccess(new ArrayList<Object>(content.cards), content.last_pos != -1);
				}
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				callback.onLoadSuccess(getLocalHistory(), false);
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				callback.onLoadSuccess(getLocalHistory(), false);
			}
		}.start(CardContent.class);
	}

	/** Loads again after a change (a delete). */
	public void reload(LoadDataCallback<Object> callback, String refer) {
		load(callback, refer);
	}
}
