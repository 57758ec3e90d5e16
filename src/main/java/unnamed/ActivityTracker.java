package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvilor.android.general_aged.WaquApplication;

/**
 * Keeps an activity that is no BaseActivity (MainTabActivity is a TabActivity) on the
 * application's activity stack from now until it is destroyed, as BaseActivity does for itself.
 */
public class ActivityTracker {

	public static void track(final Activity activity) {
		final WaquApplication app = WaquApplication.getInstance();
		app.pushActivity(activity);
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity destroyed) {
				if (destroyed == activity) {
					app.removeActivity(activity);
					activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}
}
