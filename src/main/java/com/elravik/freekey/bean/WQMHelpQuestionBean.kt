/*
 * A help question's name with a mutable selection flag that starts false.
 */
package com.elravik.freekey.bean

/** One help-center question; isSelected is set by the screen. */
class WQMHelpQuestionBean(val name: String) {
    var isSelected = false
}
