package com.norvero.sixhandssocialnetwork.firebase.results

import com.norvero.sixhandssocialnetwork.enums.Reason

/** The answer to a change request: done, or refused for a reason. */
class FollowResult(val isSuccess: Boolean, val reason: Reason = Reason.NONE)
