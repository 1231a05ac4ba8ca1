package com.norvero.sixhandssocialnetwork.models

/** A followed user. */
data class Follow(val userId: String)
