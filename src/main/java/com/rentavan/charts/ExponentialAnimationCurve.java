package com.rentavan.charts;

/**
 * Animation time curve that starts off fast, then levels off at the end.
 * Normalized to ensure start == 0, and end == 1
 */
class ExponentialAnimationCurve extends AnimationCurve {
    // Error threshold that determines at which point we approximate the curve to have reached 1.
    private static final float maxErrorThreshold = 0.012f;
    /**
     * Chosen so that e^(-decayRate) equals the threshold, which puts the raw curve at 1 - 0.012 of
     * its limit when t = 1.
     */
    private static final float decayRate = -(float) Math.log(maxErrorThreshold);
    private final float normalization;
    
    public ExponentialAnimationCurve() {
        super();

        // Dividing by the value at t = 1 makes valueAtTime(1) exactly 1. At t = 0 the raw curve is
        // already 0.
        normalization = rawCurve(1);
    }

    private float rawCurve(double t) {
        return (1 - (float) Math.pow(Math.E, -t * decayRate)) / decayRate;
    }

    @Override
    public float valueAtTime(float t) {
        return rawCurve(t) / normalization;
    }
}
