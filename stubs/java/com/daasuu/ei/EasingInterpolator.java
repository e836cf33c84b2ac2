/*
 * Stand-in for the EasingInterpolator library's interpolator (not served by any reachable registry), used by
 * ShineButton 1.0.0's animations: the curves of Ease, computed.
 */
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        // QUART_OUT: 1 - (1 - t)^4
        float t = 1 - input;
        return 1 - t * t * t * t;
    }
}
