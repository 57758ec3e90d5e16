package unnamed;

import android.os.AsyncTask;

/**
 * Work of every start that may touch the disk: settles the storage root on the volumes present.
 */
public class StartupTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        try {
            RootPathManager.resolveRootPath();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }
}
