package com.norvero.sixhandssocialnetwork.firebase

import com.google.firebase.firestore.DocumentSnapshot

/**
 * One page of a query. A page as long as pageSize may be followed by another, which starts after
 * lastDocument.
 */
open class Page<T>(val items: ArrayList<T>, val pageSize: Int, val lastDocument: DocumentSnapshot?)
