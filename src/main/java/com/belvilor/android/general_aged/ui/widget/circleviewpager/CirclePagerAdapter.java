package com.belvilor.android.general_aged.ui.widget.circleviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Banner;
import com.belvilor.android.general_aged.ui.extendviews.BannerItemView;

import java.util.List;

/**
 * Pages of banners that wrap around: with more than one banner the pager sees VIRTUAL_COUNT pages
 * and page p shows banner p % count, so it can be swiped both ways from the middle.
 */
public class CirclePagerAdapter extends PagerAdapter {

    private static final int VIRTUAL_COUNT = 1000;

    private Context context;
    private List<Banner> bannerList;
    private BannerItemView.OnBannerItemClickListener listener;

    public CirclePagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnBannerItemClickListener(BannerItemView.OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public int getRealCount() {
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public int getCount() {
        return getRealCount() > 1 ? VIRTUAL_COUNT : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position % getRealCount();
        BannerItemView itemView = new BannerItemView(context);
        itemView.setBanner(bannerList.get(realPosition), realPosition, listener);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt when the banners change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
