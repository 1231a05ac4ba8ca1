package com.norvero.sixhandssocialnetwork.models

/** A content shown in a user's following feed. */
data class FeedItem(val contentId: String)
