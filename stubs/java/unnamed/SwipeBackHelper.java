// Stand-in for the helper of the vendored SwipeBackLayout library (swipe from the screen edge to
// close an activity): only what SwipeBackActivity calls.
package unnamed;

import android.app.Activity;
import android.view.View;

import com.belvilor.android.general_aged.ui.widget.dragback.SwipeBackLayout;

public class SwipeBackHelper {

	private final Activity activity;

	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	/** Moves the activity's content into the swipe layout, once the content is set. */
	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
