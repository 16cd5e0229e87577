/*
 * Contract for a view effect: initView prepares a view, and setupAnimation configures a supplied
 * ViewPropertyAnimator for it.
 */
package com.brararex.social.status.collections.widget;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface JazzyEffect {

    void initView(View view, int position, int orientation);

    void setupAnimation(View view, int position, int scrollDirection, ViewPropertyAnimator animator);
}
