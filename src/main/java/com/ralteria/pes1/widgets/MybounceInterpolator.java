package com.ralteria.pes1.widgets;

import android.view.animation.BounceInterpolator;

public class MybounceInterpolator extends BounceInterpolator {
    @Override
    public float getInterpolation(float v) {
        // The input is ignored: 0.0791² × 8 + 0.95 ≈ 1.00005 for every v.
        return bounce(0.07910001f) + 0.95f;

    }

    private static float bounce(float t) {
        return  t*t*8.0f;
    }
}
