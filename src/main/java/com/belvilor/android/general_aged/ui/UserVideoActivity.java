/*
 * Shows a video tab as a swipeable pager with one HomeRecomFragment per category taken from
 * CategoryStore. Loading goes through the handler. MSG_LOAD_CATEGORIES shows a status and starts a
 * CategorySyncTask. MSG_SHOW_CATEGORIES builds the pager, and it is sent for cached data, for a
 * sync that succeeds and for one that fails. The fragments array, currentPosition and the
 * adapter's categories list are shared by the adapter, the page listener and the lifecycle
 * forwarding, and they stay index-aligned because setupPager fills them from one list. refreshType
 * records whether the last page change came from a swipe, and each fragment receives it when its
 * tab is shown.
 */
package com.belvilor.android.general_aged.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvilor.android.framework.store.model.Category;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.search.ui.SearchActivity;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.fragments.BaseFragment;
import com.belvilor.android.general_aged.ui.fragments.HomeRecomFragment;
import com.belvilor.android.general_aged.ui.widget.PageSlidingIndicator;

import java.util.List;

import unnamed.CategoryStore;
import unnamed.CategorySyncTask;
import unnamed.CommonUtils;
import unnamed.PrefUtil;
import unnamed.StringUtils;

public class UserVideoActivity extends BaseTabActivity implements View.OnClickListener,
		LoadStatusView.OnLoadErrorListener,PageSlidingIndicator.OnSelectTabClickListener {

	private PageSlidingIndicator indicator;
	private CategoryPagerAdapter pagerAdapter;
	private LoadStatusView loadStatusView;
	/**
	 * One fragment per category, at the same index as pagerAdapter.categories. It is null until
	 * categories are first loaded, which is why the lifecycle and refresh methods check it before
	 * indexing.
	 */
	private BaseFragment[] fragments;
	/**
	 * Index of the page on screen. It is set to 0 by each pager build and by a user change, and
	 * updated in onPageSelected.
	 */
	private int currentPosition;
	//searchbutton
	private ImageView searchButton;
	//刷新方式
	public String refreshType = UserVideoActivity.TYPE_CLICK;

	/**
	 * The two values refreshType takes. PageChangeListener sets TYPE_SLIDE while the pager is
	 * moving and TYPE_CLICK when it rests on the current page.
	 */
	public static String TYPE_SLIDE = "slide";
	public static String TYPE_CLICK = "click";

	private static final int MSG_LOAD_CATEGORIES = 1;
	private static final int MSG_SHOW_CATEGORIES = 2;
	private static final int STATUS_LOADING = 3;
	private static final int STATUS_EMPTY = 4;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableAnalytics(false);
		initTitleBar = false;
		setContentView(R.layout.layer_user_video);
		initViews();
		initListeners();
		// Passing false lets a cached category list be used if one exists.
		loadCategories(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// state is intentionally not saved
	}

	@Override
	protected void onResume() {
		// Resume is forwarded only to the fragment on screen, and only once the pager has been
		// built.
		if (fragments != null && fragments[currentPosition] != null) {
			fragments[currentPosition].onFragmentResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (fragments != null && fragments[currentPosition] != null) {
			fragments[currentPosition].onFragmentPause();
		}
		super.onPause();
	}

	private void initViews() {
		loadStatusView = (LoadStatusView) findViewById(R.id.lsv_status);
		searchButton = (ImageView) findViewById(R.id.iv_title_search);

	}

	private void initListeners() {
		searchButton.setOnClickListener(this);

		loadStatusView.setLoadErrorListener(this);
	}

	/**
	 * With checkUpdate true the cache is ignored and the pager waits for a network sync. Otherwise
	 * the background CategorySyncTask gets a null callback, so it updates the store without
	 * rebuilding the pager already shown.
	 */
	public void	loadCategories(boolean checkUpdate) {
		// cached categories are shown at once and refreshed in the background
		if (!checkUpdate && !StringUtils.isEmpty(PrefUtil.getString("flag_video_category", ""))) {
			handler.sendEmptyMessage(MSG_SHOW_CATEGORIES);
			new CategorySyncTask(null).load();
		} else {
			handler.sendEmptyMessage(MSG_LOAD_CATEGORIES);
		}
	}

	private void showStatus(int status) {
		loadStatusView.setStatus(status, getRefer());
	}

	/**
	 * A Handler created with no looper argument runs on the thread that built the activity, so
	 * sync callbacks post here instead of touching views from wherever they run.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_CATEGORIES:
				showStatus(0);
				requestCategories();
				break;
			case MSG_SHOW_CATEGORIES:
				showStatus(3);
				onCategoriesLoaded();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Success and failure both lead to building the pager. After a failed sync the pager is built
	 * from whatever CategoryStore already holds, and an empty store leaves the pager unset.
	 */
	private void requestCategories() {
		new CategorySyncTask(new CategorySyncTask.Callback() {

			@Override
			public void onLoaded() {
				handler.sendEmptyMessage(MSG_SHOW_CATEGORIES);
			}

			@Override
			public void onFailed() {
				handler.sendEmptyMessage(MSG_SHOW_CATEGORIES);
			}
		}).load();
	}

	/**
	 * Categories are assigned before the fragments are created because getCount reads fragments
	 * and getPageTitle reads categories. Both are filled from one list, so position i names the
	 * same category in each.
	 */
	public void setupPager() {
		pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
		pagerAdapter.categories = CategoryStore.getCategories();
		if(!CommonUtils.isEmpty(pagerAdapter.categories)) {
			fragments = new BaseFragment[pagerAdapter.categories.size()];
			currentPosition = 0;
			for(int i = 0; i < pagerAdapter.categories.size(); i++) {
				Category category = pagerAdapter.categories.get(i);
				fragments[i] = HomeRecomFragment.newInstance(getReferSeq(), category);
			}

			ViewPager viewPager = (ViewPager) findViewById(R.id.v_view_pager);
			indicator = (PageSlidingIndicator) findViewById(R.id.page_indicator);
			indicator.setTextSizeId(R.dimen.text_size_18);
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.finishUpdate(viewPager);
			indicator.setOnPageChangeListener(new PageChangeListener());
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(currentPosition, false);
			indicator.setOnSelectTabClickListener(this);
			// The first page is announced to its fragment here, directly, rather than through
			// PageChangeListener.
			if(fragments[currentPosition] != null) {
				((HomeRecomFragment)fragments[currentPosition]).onTabShown(this.refreshType,getCurrentCid(), getReferSeq());
			}
		}
	}

	private void onCategoriesLoaded() {
		// A message can arrive after the activity has begun finishing, and in that case a toast is
		// shown instead of a pager.
		if (isFinishing()) {
			CommonUtils.showToast(UserVideoActivity.this, "出问题了,请重启app!",Toast.LENGTH_SHORT);
		} else {
			setupPager();
		}
	}

	/**
	 * An empty refer never matches. With current cid "7", a refer matches only if it starts with
	 * "pvideo_7", as "pvideo_7_list" does. With no current cid, every non-empty refer matches.
	 */
	public boolean matchesRefer(String requestRefer) {
		if (StringUtils.isEmpty(requestRefer)) {
			return false;
		}
		if (StringUtils.isNotEmpty(getCurrentCid())) {
			return requestRefer.startsWith(getRefer() + "_" + getCurrentCid());
		}
		return true;
	}

	/**
	 * Returns "" rather than null when there is no pager or the index is out of range.
	 * getCurrentCategory makes the same checks but returns null.
	 */
	public String getCurrentCid() {
		if (pagerAdapter != null && !CommonUtils.isEmpty(pagerAdapter.categories)) {
			if (currentPosition >= 0 && currentPosition < pagerAdapter.categories.size()) {
				return pagerAdapter.categories.get(currentPosition).cid;
			}
		}
		return "";
	}

	public Category getCurrentCategory() {
		if (pagerAdapter != null && !CommonUtils.isEmpty(pagerAdapter.categories)) {
			if (currentPosition >= 0 && currentPosition < pagerAdapter.categories.size()) {
				return pagerAdapter.categories.get(currentPosition);
			}
		}
		return null;
	}


	/**
	 * Both retry callbacks from the status view rerun the network load and skip the cache.
	 */
	@Override
	public void onError() {
		handler.sendEmptyMessage(MSG_LOAD_CATEGORIES);
	}

	@Override
	public void onEmptyError() {
		handler.sendEmptyMessage(MSG_LOAD_CATEGORIES);
	}

	@Override
	public void onClick(View v) {
		if(v == searchButton) {
			SearchActivity.start(this, getString(R.string.search_hint), getRefer());
		} 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Pages come from the activity's prebuilt fragments array, so getItem hands back existing
	 * instances instead of creating them.
	 */
	class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		private List<Category> categories;

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categories.get(position).name;
		}

		@Override
		public Parcelable saveState() {
			// Returning null leaves the state pager nothing to restore, which matches the activity
			// saving no state.
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// the first page is never destroyed
			if(position != 0) {
				super.destroyItem(container, position, object);
			}
		}

	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Reports click only while the pager rests exactly on the current page with zero
			// offset. Any other scroll callback, such as one during a swipe toward a neighbour,
			// sets slide. onPageSelected then passes on whichever value was left here.
			if(position == currentPosition && positionOffset == 0 && positionOffsetPixels == 0) {
				refreshType = UserVideoActivity.TYPE_CLICK;
				return;
			}
			refreshType = UserVideoActivity.TYPE_SLIDE;
		}

		@Override
		public void onPageSelected(int position) {
			// When the page really changes, both neighbours of the new page and the old page are
			// paused before switching. For example, moving from 1 to 2 pauses 1, then 3, then 1
			// again. Reselecting the current page pauses only that page before it is shown again.
			if(position-1 >= 0 && currentPosition != position) {
				fragments[position-1].onFragmentPause();
			}
			if(position +1 < fragments.length && currentPosition != position) {
				fragments[position+1].onFragmentPause();
			}
			if(currentPosition >= 0 && currentPosition < fragments.length) {
				fragments[currentPosition].onFragmentPause();
			}
			currentPosition = position;
			if(fragments[currentPosition] != null) {
				((HomeRecomFragment)fragments[currentPosition]).onTabShown(refreshType,getCurrentCid(),getReferSeq());
			}
		}
	}

	@Override
	public String getRefer() {
		// This value also forms the prefix that matchesRefer checks.
		return "pvideo";
	}

	@Override
	public void onTabReselected() {

	}

	@Override
	public void refreshCurrent() {

		// Refreshes only when this tab is in front. An index past the end of the array is reset to
		// 0 before indexing.
		if(isCurrentTab()) {
			if (fragments != null && currentPosition >= fragments.length) {
				currentPosition = 0;
			}
			if (fragments != null && fragments[currentPosition] != null) {
				fragments[currentPosition].refreshData();
			}
		}
	}

	@Override
	public void onRefreshRequested() {
		refreshCurrent();
	}

	@Override
	public void onUserChanged(UserInfo userInfoOld, UserInfo userInfoNew) {
		//当用户变化时
		currentPosition = 0;
		// Returns to the first page and forces the network path, so the cached category list is
		// not reused.
		loadCategories(true);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
}
