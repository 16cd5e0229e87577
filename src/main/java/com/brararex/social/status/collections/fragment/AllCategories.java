/*
 * Shows the categories from DbUtils, sorted by CatSortComparator, in a ListView whose rows give
 * each name and count. A tap puts the category's id and name in a Bundle and asks MainActivity to
 * add an AllStatusFragment under the status-list tag. It then sets the toolbar title to the
 * category name. The adapter and the click listener share the one sorted list, so a clicked
 * position names the row that was shown.
 */
package com.brararex.social.status.collections.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brararex.social.status.collections.MainActivity;
import com.brararex.social.status.collections.R;
import com.brararex.social.status.collections.dbutil.CatSortComparator;
import com.brararex.social.status.collections.dbutil.DbUtils;
import com.brararex.social.status.collections.model.CategoryItem;
import com.brararex.social.status.collections.utils.IConstants;

import java.util.Collections;
import java.util.List;

/**
 * Lists the categories by name, with their counts; a tap opens the category's statuses.
 */
public class AllCategories extends Fragment {

    public static AllCategories getInstance() {
        return new AllCategories();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_categories, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is final because both the adapter and the listener capture it. It is sorted in
        // place before the adapter is made, so row positions and click positions agree.
        final List<CategoryItem> categories = new DbUtils(getActivity()).getCategories();
        Collections.sort(categories, new CatSortComparator());

        ListView list = view.findViewById(R.id.list_categories);
        // getView is overridden because row_category carries two text views, one for the name and
        // one for the count.
        list.setAdapter(new ArrayAdapter<CategoryItem>(getActivity(), R.layout.row_category, categories) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Reuses the recycled row when the ListView offers one. Otherwise it inflates a
                // new row with the parent for layout parameters but not attached to it.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_category, parent, false);
                CategoryItem item = getItem(position);
                ((TextView) row.findViewById(R.id.txtCategoryName)).setText(item.categoryName);
                ((TextView) row.findViewById(R.id.txtCategoryCount)).setText(String.valueOf(item.count));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the same sorted list the adapter shows, so it is the row
                // the user tapped.
                CategoryItem item = categories.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt(IConstants.KEY_CATEGORY_ID, item.categoryId);
                bundle.putString(IConstants.KEY_CATEGORY_NAME, item.categoryName);
                // The cast requires the fragment to be hosted by MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                // The new fragment goes under _TAG_STATUS_LIST. CategoriesTest shows that back
                // then removes it and restores the "All Categories" title.
                activity.addFragment(AllStatusFragment.getInstance(bundle), IConstants._TAG_STATUS_LIST,
                        IConstants._TAG_ALL_CATEGORY);
                activity.setTopTitle(item.categoryName);
            }
        });
    }
}
