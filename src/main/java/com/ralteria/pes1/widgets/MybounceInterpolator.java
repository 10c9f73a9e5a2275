package com.ralteria.pes1.widgets;

import android.view.animation.BounceInterpolator;

public class MybounceInterpolator extends BounceInterpolator {
    @Override
    public float getInterpolation(float v) {
        // Uses the platform bounce curve for the given input.
        return super.getInterpolation(v);

    }

    private static float bounce(float t) {
        return  t*t*8.0f;
    }
}
