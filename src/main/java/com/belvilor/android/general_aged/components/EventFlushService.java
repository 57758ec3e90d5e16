/*
 * Runs on the IntentService worker thread to record a once-per-day user-action event and then
 * flush the event tracker. Each intent stops early when RuntimeFlags.enabled is set or no network
 * is available. Otherwise the stored date string decides whether the daily event fires, and then
 * the tracker gets a StatsParams listener if it has none before flush is called.
 */
package com.belvilor.android.general_aged.components;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

import unnamed.RuntimeFlags;
import unnamed.DateUtil;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefUtil;
import unnamed.StatsParams;

public class EventFlushService extends IntentService {

    public EventFlushService() {
        super(EventFlushService.class.getSimpleName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service only handles started intents.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log("--------EventFlushService-------");

        // When this flag is on, the intent is dropped before any tracking or flushing.
        if (RuntimeFlags.enabled) {
            return;
        }

        boolean hasNetwork = NetworkUtil.isNetworkAvailable(this);
        if (!hasNetwork) {
            return;
        }

        String today = DateUtil.getToday();
        String prefToday = PrefUtil.getString("event_user_action_of_day", null);
        // Fires at most once per value of DateUtil.getToday(). A missing or different stored date
        // triggers the event and saves today, and a second run with the same date finds equal
        // strings and skips.
        if (prefToday == null || !prefToday.equals(today)) {
            // 用户行为日志
            EventTracker.getInstance().track("uaod");
            PrefUtil.putString("event_user_action_of_day", today);
        }

        Calendar cd = Calendar.getInstance();
        int curHour = cd.get(Calendar.HOUR_OF_DAY);
        int pubHour =  PrefUtil.getInt("sp_p_h_o_d", 19);

        if (curHour >= pubHour) {
        }

        initEventTracking();
    }

    private void initEventTracking() {
        // A listener is set only when none exists, so an existing one is kept across intents, and
        // the listener is in place before flush is called.
        if (EventTracker.getInstance().getListener() == null) {
            EventTracker.getInstance().setListener(new StatsParams(this));
        }
        EventTracker.getInstance().flush();
    }
}
