package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Starts services from the alarm clock.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final Context context;

    private TaskScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TaskScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new TaskScheduler(context);
        }
        return instance;
    }

    /**
     * Starts the service at firstAt (wall clock, ms) and then every interval ms. Scheduling the
     * same service again replaces the earlier alarm.
     */
    public void scheduleRepeating(Class<? extends Service> service, long firstAt, long interval) {
        PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, firstAt, interval, operation);
    }
}
