/*
 * Loads status items off the main thread and hands them to an ILoadListener. The constructor
 * captures the fragment's activity and arguments. doInBackground picks a DbUtils query from those
 * arguments, and onPostExecute, which runs on the main thread, passes the resulting list to the
 * listener.
 */
package com.brararex.social.status.collections.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brararex.social.status.collections.dbutil.DbUtils;
import com.brararex.social.status.collections.model.StatusItem;

import java.util.ArrayList;
import java.util.List;

public class LoadStatusList extends AsyncTask<Void, Integer, Boolean> {

    private Activity context;
    private Bundle bundle;
    private List<StatusItem> items;
    private ILoadListener listener;

    public LoadStatusList(Fragment context, ILoadListener listener) {
        this.context = context.getActivity();
        this.bundle = context.getArguments();
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        DbUtils db = new DbUtils(context);
        items = new ArrayList<>();

        // With no arguments or no categoryId, the result is all quotes sorted by text. A
        // categoryId above 0 loads that category, while 0 or a negative id loads the favourites
        // sorted by text.
        if (bundle != null && bundle.containsKey("categoryId")) {
            int catId = bundle.getInt("categoryId", 1);
            if (catId > 0) {
                items = db.getStatusByCategoryID(catId);
            } else {
                items = db.getAllQuotes(DbUtils.STATUS_TYPE.FAVOURITE_SORTED);
            }
        } else {
            items = db.getAllQuotes(DbUtils.STATUS_TYPE.SORTED);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        listener.onLoadCompleted(items);
    }
}
