/*
 * Orders categories alphabetically by name, ignoring case, for use with Collections.sort or sorted
 * collections.
 */
package com.brararex.social.status.collections.dbutil;

import com.brararex.social.status.collections.model.CategoryItem;

import java.util.Comparator;

public class CatSortComparator implements Comparator<CategoryItem> {


    public int compare(CategoryItem item, CategoryItem item1) {
        return item.categoryName.compareToIgnoreCase(item1.categoryName);
    }
}
