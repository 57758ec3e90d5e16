/*
 * Channel list response plus built-in channel definitions. Channels are identified by string cids,
 * and each has a display name and, for two of them, a seq position. getCategoryByType turns any
 * cid into a fresh, non-editable Category whose name follows from the cid.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Category;

import java.util.List;

import unnamed.BaseContent;

/**
 * @ClassName CategoryContent
 * @Description 频道列表数据
 */
public class CategoryContent extends BaseContent {

    @Expose
    public List<Category> userCateList;

    @Expose
    public boolean res;

    /**
     * getCategoryByType checks these cid values, and any other value falls through to
     * TOPIC_CATEGORY_NAME.
     */
    public static final String RECOMM_CATEGORY_CID = "2";
    public static final String LIKE_CATEGORY_CID = "3";
    public static final String HOT_CATEGORY_CID = "4";
    public static final String LIVE_CATEGORY_CID = "5";
    public static final String TOPIC_CATEGORY_CID = "1";
    public static final String CATEGORY_TAB_CAIPIAO = "caipiao";//彩票
    public static final String LIVE_DRAFT_CATEGORY_CID = "livedraft";//新秀

    public static final String RECOMM_CATEGORY_NAME = "推荐";
    public static final String LIKE_CATEGORY_NAME = "关注";
    public static final String HOT_CATEGORY_NAME = "热门";
    /**
     * This text equals HOT_CATEGORY_NAME, so hot and live channels built here show the same name.
     */
    public static final String LIVE_CATEGORY_NAME = "热门";
    public static final String CAIPIAO_CATEGORY_NAME = "彩票";
    public static final String LIVE_DRAFT_CATEGORY_NAME = "新秀";
    public static final String TOPIC_CATEGORY_NAME = "频道";

    public static final int RECOMM_CATEGORY_SEQ = 0;
    public static final int LIKE_CATEGORY_SEQ = 1;

    /**
     * 根据类型返回内置频道
     */
    public static Category getCategoryByType(String label) {
        // A new Category is built on each call, and cid is set to the label exactly as given, null
        // included.
        Category cate = new Category();
        cate.cid = label;
        cate.fav = 1;
        // Each test calls equals on the constant, so a null label matches none of them and gets
        // TOPIC_CATEGORY_NAME. For example, "3" gives LIKE_CATEGORY_NAME, "livedraft" gives
        // LIVE_DRAFT_CATEGORY_NAME, and "7" gives TOPIC_CATEGORY_NAME.
        if (LIKE_CATEGORY_CID.equals(label)) {
            cate.name = LIKE_CATEGORY_NAME;
        } else if (RECOMM_CATEGORY_CID.equals(label)) {
            cate.name = RECOMM_CATEGORY_NAME;
        } else if (HOT_CATEGORY_CID.equals(label)) {
            cate.name = HOT_CATEGORY_NAME;
        } else if (LIVE_CATEGORY_CID.equals(label)) {
            cate.name = LIVE_CATEGORY_NAME;
        } else if (CATEGORY_TAB_CAIPIAO.equals(label)) {
            cate.name = CAIPIAO_CATEGORY_NAME;
        } else if(LIVE_DRAFT_CATEGORY_CID.equals(label)){
            cate.name = LIVE_DRAFT_CATEGORY_NAME;
        }else{
            cate.name = TOPIC_CATEGORY_NAME;
        }

        // Every built-in channel gets fav 1, isEditable false and init_line 0, whatever the label.
        cate.isEditable = false;
        cate.init_line = 0;
        return cate;
    }

}
