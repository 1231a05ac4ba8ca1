package com.norvero.sixhandssocialnetwork.models

/** A user's like of a content. */
data class Like(val userId: String, val contentId: String)
