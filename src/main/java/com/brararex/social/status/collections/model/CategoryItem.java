/*
 * Holds one category's id, display name and item count. The constructor passes the name through
 * Utils.get, trims it and replaces "Quotes" with "Status", and raises the count only for category
 * id 32.
 */
package com.brararex.social.status.collections.model;

import com.brararex.social.status.collections.dbutil.Utils;

public final class CategoryItem {
    public int count = 0;
    public int categoryId;
    public String categoryName;

    public CategoryItem(int categoryId, String categoryName, int count) {
        this.categoryId = categoryId;
        this.categoryName = Utils.get(categoryName).trim().replaceAll("Quotes", "Status");
        this.count = count;

        // For example, id 32 with count 10 ends with count 114. Every other id keeps the count it
        // was given.
        if (categoryId == 32) {
            this.count += 104;
        }
    }

    @Override
    public String toString() {
        return categoryName + " size:" + this.count + " fileName" + this.categoryId;
    }
}
