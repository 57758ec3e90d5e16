package unnamed;

import com.belvilor.android.general_aged.content.CategoryContent;

/**
 * Fetches the home screen's categories (recommTabNavUrl) into CategoryStore. A reply without
 * categories keeps the stored ones. The callback (may be null) hears the outcome on the main
 * thread.
 */
public class CategorySyncTask extends ApiRequest<CategoryContent> {

    public interface Callback {
        void onLoaded();

        void onFailed();
    }

    private final Callback callback;

    public CategorySyncTask(Callback callback) {
        this.callback = callback;
    }

    public void load() {
        start(CategoryContent.class);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().recommTabNavUrl);
    }

    @Override
    protected void onSuccess(CategoryContent content) {
        if (content != null && !CommonUtils.isEmpty(content.userCateList)) {
            CategoryStore.saveCategories(content.userCateList);
        }
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    @Override
    protected void onAuthFailure(int errorCode) {
        onError(errorCode, null);
    }
}
