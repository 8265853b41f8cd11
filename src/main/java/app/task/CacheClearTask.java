/*
 * Runs the draft manager's saveDrafts call on an AsyncTask background thread, with no parameters,
 * no progress and no result.
 */
package app.task;

import android.os.AsyncTask;

import app.draft.upload.DraftManager;

public class CacheClearTask extends AsyncTask<Void, Void, Void> {

    public final DraftManager cacheManager;

    public CacheClearTask(DraftManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public Void doInBackground(Void... params) {
        cacheManager.saveDrafts();
        return null;
    }
}
