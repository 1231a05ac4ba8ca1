package com.norvero.sixhandssocialnetwork

/** A guest visit: the profile of another user opened from a feed. */
class Session(val userData: UserData)
