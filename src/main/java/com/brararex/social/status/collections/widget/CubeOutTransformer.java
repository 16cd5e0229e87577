/*
 * Sets each page's Y rotation to 90 degrees times its position, pivoting at mid-height on the
 * right edge for negative positions and on the left edge otherwise.
 */
package com.brararex.social.status.collections.widget;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
