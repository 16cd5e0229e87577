/*
 * Callback that receives two progress values and the view being scrolled.
 */
package com.brararex.social.status.collections.promo;

import android.view.View;

public interface ParallaxScrollEvent {
    public void onScroll(float progress, float ferentProgress, View parallaxView);
}
