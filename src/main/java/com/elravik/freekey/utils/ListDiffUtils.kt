/*
 * Indices past old's end count as changed: [true] against [true, false] gives [1].
 */
package com.elravik.freekey.utils

object ListDiffUtils {
    /** Indices of [new] whose value differs from [old] at the same index. */
    @JvmStatic
    fun diff(old: List<Boolean>, new: List<Boolean>): List<Int> =
        new.indices.filter { old.getOrNull(it) != new[it] }
}
