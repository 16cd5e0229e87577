package com.brararex.social.status.collections.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page transformers: the pager's transformPage call is handed to onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }

    /**
     * Position is the page's place relative to the centre: 0 shown, -1 one page left, 1 one page
     * right.
     */
    protected abstract void onTransform(View view, float position);

    /**
     * Whether the pager still slides the pages while they are transformed.
     */
    public abstract boolean isPagingEnabled();
}
