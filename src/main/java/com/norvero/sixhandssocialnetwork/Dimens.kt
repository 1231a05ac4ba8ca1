/*
 * Holds the dimension resource ids for the profile content's bottom and side margins.
 */
package com.norvero.sixhandssocialnetwork

object Dimens {
    val snProfileContentBottomMargin = R.dimen.snProfileContentBottomMargin
    val snProfileContentSideMargin = R.dimen.snProfileContentSideMargin
}
