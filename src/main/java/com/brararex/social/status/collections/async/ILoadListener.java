/*
 * Callback that receives the status items once a background load finishes.
 */
package com.brararex.social.status.collections.async;

import com.brararex.social.status.collections.model.StatusItem;

import java.util.List;

public interface ILoadListener {

  void onLoadCompleted(List<StatusItem> items);

}
