/*
 * Adds one to max because nextInt excludes its upper bound, so randomInt(1, 3) returns 1, 2 or 3.
 */
package com.elravik.freekey.utils

import kotlin.random.Random

object RandomUtils {
    /** A random whole number from [min] to [max], both included. */
    @JvmStatic fun randomInt(min: Int, max: Int): Int = Random.nextInt(min, max + 1)
}
