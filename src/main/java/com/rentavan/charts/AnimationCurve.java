package com.rentavan.charts;

/**
 * Maps animation time, from 0 to 1, to animation progress.
 */
abstract class AnimationCurve {
    abstract float valueAtTime(float t);
}
