/*
 * Orders StatusItems alphabetically by their status text, ignoring case, as used by DbUtils
 * sorting.
 */
package com.brararex.social.status.collections.dbutil;

import com.brararex.social.status.collections.model.StatusItem;

import java.util.Comparator;

public class SortComparator implements Comparator<StatusItem> {


    public int compare(StatusItem item, StatusItem item1) {
        return item.getStatus().compareToIgnoreCase(item1.getStatus());
    }
}
