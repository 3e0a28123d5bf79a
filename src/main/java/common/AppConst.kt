/*
 * Keeps RandomUtils reachable as AppConst.random, a static field for Java callers.
 */
package common

import com.elravik.freekey.utils.RandomUtils

object AppConst {
    /** The app's random helper under its older name. */
    @JvmField val random = RandomUtils
}
