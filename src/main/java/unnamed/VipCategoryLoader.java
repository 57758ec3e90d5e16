package unnamed;

import com.belvilor.android.general_aged.model.VipCategory;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the VIP tab's categories (goldNavigationUrl, reply {"navs": [...]}), ordered by seq
 * compared as text.
 */
public class VipCategoryLoader {

    public interface LoadCallback {
        void onLoaded(List<VipCategory> categories);

        void onLoadFailed();
    }

    /** The reply of goldNavigationUrl. */
    public static class NavContent extends BaseContent {
        @Expose
        public List<VipCategory> navs;
    }

    private final LoadCallback callback;

    public VipCategoryLoader(LoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        new ApiRequest<NavContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().goldNavigationUrl);
            }

            @Override
            protected void onSuccess(NavContent result) {
                if (result == null || CommonUtils.isEmpty(result.navs)) {
                    callback.onLoadFailed();
                    return;
                }
                List<VipCategory> categories = new ArrayList<>(result.navs);
                Collections.sort(categories, new Comparator<VipCategory>() {
                    @Override
                    public int compare(VipCategory a, VipCategory b) {
                        return String.valueOf(a.seq).compareTo(String.valueOf(b.seq));
                    }
                });
                callback.onLoaded(categories);
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                callback.onLoadFailed();
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                callback.onLoadFailed();
            }
        }.start(NavContent.class);
    }
}
