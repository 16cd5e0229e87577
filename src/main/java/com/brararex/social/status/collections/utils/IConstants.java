/*
 * Holds shared string keys and tags; _TAG_SETTINGS also names the SharedPreferences file that
 * NotificationPrefrence reads and writes.
 */
package com.brararex.social.status.collections.utils;

public interface IConstants {

    String _TAG_ALL_CATEGORY = "category";
    String _TAG_ABOUT = "about";
    String _TAG_STATUS = "statuses";
    String _TAG_EXPLORE = "exlpore";
    String _TAG_SETTINGS = "settings";
    String _TAG_STATUS_LIST = "statuslist";

    String KEY_QUOTES = "quotes";
    String KEY_CATEGORY_ID = "categoryId";
    String KEY_QUOTE_POSITION = "position";
    String KEY_CATEGORY_NAME = "category";
}
