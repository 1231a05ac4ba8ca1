package com.norvero.sixhandssocialnetwork.firebase

import androidx.lifecycle.LiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.firebase.UserRepository.Companion.CONTENTS
import com.norvero.sixhandssocialnetwork.firebase.UserRepository.Companion.CONTENT_ID
import com.norvero.sixhandssocialnetwork.firebase.UserRepository.Companion.FEED
import com.norvero.sixhandssocialnetwork.firebase.UserRepository.Companion.LIKES
import com.norvero.sixhandssocialnetwork.firebase.UserRepository.Companion.OWNER_ID
import com.norvero.sixhandssocialnetwork.firebase.UserRepository.Companion.TIME
import com.norvero.sixhandssocialnetwork.firebase.UserRepository.Companion.USER_ID
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.models.FeedItem
import com.norvero.sixhandssocialnetwork.models.Like

/** The feeds: contents for everyone ("for you"), each user's following feed, and likes. */
class FeedRepository {
    private val db = FirebaseFirestore.getInstance()

    /** A page of the contents shown in the global feed, newest first. */
    fun loadContents(lastDocument: DocumentSnapshot?, pageSize: Int): LiveData<Resource<Page<Content>>> = load {
        UserRepository.contentsPage(
            db.collection(CONTENTS).whereEqualTo(Content.showInGlobalFeedKey, true), lastDocument, pageSize
        )
    }

    /** The contents with these ids, in this order; removed ones are left out. */
    fun loadContentsByIds(pageSize: Int, contentIds: ArrayList<String>): LiveData<Resource<Page<Content>>> = load {
        val items = contentIds.mapNotNull { id ->
            db.collection(CONTENTS).document(id).get().value().data?.let { Content.fromMap(id, it) }
        }
        Page(ArrayList(items), pageSize, null)
    }

    /** A page of the user's following feed, newest first. */
    fun loadFeed(userId: String, lastDocument: DocumentSnapshot?, pageSize: Int): LiveData<Resource<Page<FeedItem>>> = load {
        var query = db.collection(FEED).whereEqualTo(OWNER_ID, userId).orderBy(TIME, Query.Direction.DESCENDING)
        if (lastDocument != null) query = query.startAfter(lastDocument)
        val docs = query.limit(pageSize.toLong()).get().value().documents
        Page(ArrayList(docs.map { FeedItem(it.getString(CONTENT_ID)!!) }), pageSize, docs.lastOrNull())
    }

    /** The user's likes among these contents. */
    fun loadLikes(userId: String, contentIds: List<String>): List<Like> =
        db.collection(LIKES).whereEqualTo(USER_ID, userId).whereIn(CONTENT_ID, contentIds).get().value()
            .map { Like(userId, it.getString(CONTENT_ID)!!) }
}
