/*
 * Contract for a view that accepts a parallax target view, a Parameters object and a
 * ParallaxScrollEvent callback.
 */
package com.brararex.social.status.collections.promo;

import android.view.View;

public interface ParallaxView {
    public void setParallaxView(View parallaxView);

    public Parameters getParameters();

    public void setParameters(Parameters parameters);

    public void setScrollEvent(ParallaxScrollEvent scrollEvent);
}
