package unnamed;

import com.belvilor.android.framework.store.model.Category;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's categories, kept as JSON in the preference AppConstants.FLAG_VIDEO_CATEGORY
 * (empty until the first successful CategorySyncTask).
 */
public class CategoryStore {

    public static List<Category> getCategories() {
        String json = PrefUtil.getString(AppConstants.FLAG_VIDEO_CATEGORY, "");
        List<Category> categories = StringUtils.isEmpty(json) ? null
                : JsonUtil.<List<Category>>fromJson(json, new TypeToken<List<Category>>() {}.getType());
        return categories == null ? new ArrayList<Category>() : categories;
    }

    public static void saveCategories(List<Category> categories) {
        PrefUtil.putString(AppConstants.FLAG_VIDEO_CATEGORY, JsonUtil.toJson(categories));
    }
}
