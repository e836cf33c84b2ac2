/*
 * Stand-in for the easing curves of the EasingInterpolator library, which ShineButton 1.0.0 uses and no
 * reachable registry serves: only the curve ShineButton names.
 */
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
