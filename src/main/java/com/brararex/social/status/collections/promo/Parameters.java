package com.brararex.social.status.collections.promo;

/**
 * The parallax parameters that a ParallaxView holds; the app sets none of its own.
 */
public class Parameters {
}
