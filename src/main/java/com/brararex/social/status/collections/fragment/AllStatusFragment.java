/*
 * Pages through statuses in a ViewPager with a cube transition. On view creation it starts
 * LoadStatusList with itself as listener. onLoadCompleted stores the items on MainActivity and
 * sets a StatusAdapter that reads them back from the activity on every call, so the activity's
 * list is the shared state. Each page's favourite checkbox goes to toggleFavourite, which writes
 * through DbUtils. When the activity's cId is 1, it also refreshes the favourite items and
 * rebuilds the pages.
 */
package com.brararex.social.status.collections.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brararex.social.status.collections.MainActivity;
import com.brararex.social.status.collections.R;
import com.brararex.social.status.collections.async.ILoadListener;
import com.brararex.social.status.collections.async.LoadStatusList;
import com.brararex.social.status.collections.dbutil.DbUtils;
import com.brararex.social.status.collections.model.StatusItem;
import com.brararex.social.status.collections.widget.CubeOutTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one status a page: a category's statuses, or the favourites when categoryId is 0.
 */
public class AllStatusFragment extends Fragment implements ILoadListener {

    /**
     * Assigned in onViewCreated before the load starts; onLoadCompleted and toggleFavourite read
     * it.
     */
    private ViewPager pager;

    /**
     * The bundle goes in through setArguments, so the category id and name from AllCategories stay
     * with the fragment if it is recreated.
     */
    public static AllStatusFragment getInstance(Bundle bundle) {
        AllStatusFragment fragment = new AllStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_status, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.pager_status);
        pager.setPageTransformer(true, new CubeOutTransformer());
        // The list arrives later through onLoadCompleted, so until then the pager has no adapter.
        new LoadStatusList(this, this).execute();
    }

    @Override
    public void onLoadCompleted(List<StatusItem> items) {
        MainActivity activity = (MainActivity) getActivity();
        // The fragment may have left its activity while the list was loading.
        if (activity == null) {
            return;
        }
        // The items are stored on the activity first, because StatusAdapter reads its count and
        // pages from there.
        activity.setItems(items);
        pager.setAdapter(new StatusAdapter(activity));
    }

    /**
     * The stored flag flips only when the database took the change. In the favourites section the
     * unmarked status then leaves the pager.
     */
    private void toggleFavourite(MainActivity activity, StatusItem item, CheckBox control) {
        // addToFavourite marks or unmarks according to the item's current flag, as RulesTest
        // shows. It returns false, and nothing here changes, when the item's id is not numeric.
        if (new DbUtils(activity).addToFavourite(item)) {
            // The flag flips only after the database accepted the change, so the item and the
            // stored row agree.
            item.setFavourite(!item.isFavourite());
            activity.updateFavCount();
            if (activity.cId == 1) {
                // The activity receives a new list holding the current items, not its own list
                // object.
                activity.setFavItems(new ArrayList<>(activity.getItems()));
                // Together with getItemPosition returning POSITION_NONE, this makes the pager drop
                // and rebuild every page.
                pager.getAdapter().notifyDataSetChanged();
            }
        }
        // This also runs when the database refused, so a refused click snaps the checkbox back to
        // the stored state.
        control.setChecked(item.isFavourite());
    }

    /**
     * Holds no list of its own. Every call reads activity.getItems(), so it must be notified
     * whenever that list changes.
     */
    private class StatusAdapter extends PagerAdapter {
        private final MainActivity activity;

        StatusAdapter(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.getItems().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is built again after a change, so a removed status leaves no page.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // item is final so that the click listener toggles this page's status.
            final StatusItem item = activity.getItems().get(position);
            View page = LayoutInflater.from(activity).inflate(R.layout.item_status, container, false);
            ((TextView) page.findViewById(R.id.txtStatusCategory)).setText(item.getCategoryName());
            ((TextView) page.findViewById(R.id.txtStatus)).setText(item.getStatus());
            final CheckBox favourite = page.findViewById(R.id.chkFavourite);
            favourite.setChecked(item.isFavourite());
            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavourite(activity, item, favourite);
                }
            });
            // The page was inflated without attaching it, so this is the only place it joins the
            // container, as PagerAdapter requires of instantiateItem.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
