/*
 * Reads and writes the social module's Firestore collections: users, follows, each follower's feed
 * items, contents, likes and apps. Most calls wait for their Firestore task through value(), which
 * rethrows the task's failure, and those acting for the signed-in user get its id from me().
 * Follows and likes are stored under ids built from the two ids they join, so each pair has at
 * most one document. follow and unfollow also copy or delete the feed items that loadFeed pages
 * through. Most checks made before a write answer a FollowResult with a Reason instead of
 * throwing.
 */
package com.norvero.sixhandssocialnetwork.firebase

import androidx.lifecycle.LiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.enums.Reason
import com.norvero.sixhandssocialnetwork.enums.UserRole
import com.norvero.sixhandssocialnetwork.exceptions.UserNotSignInException
import com.norvero.sixhandssocialnetwork.firebase.results.FollowResult
import com.norvero.sixhandssocialnetwork.firebase.results.PaidStatus
import com.norvero.sixhandssocialnetwork.models.App
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.models.Follow
import com.norvero.sixhandssocialnetwork.models.User

/**
 * Users, their follows, contents and likes in Firestore. Changes act for the signed-in user. The
 * calls block: callers run them off the main thread, but for the ones that answer a LiveData.
 */
class UserRepository {
    /**
     * The default Firestore instance; FeedRepository takes the same one, so both see the same
     * collections.
     */
    private val db = FirebaseFirestore.getInstance()

    /**
     * Named page type that loadContentPage answers; it adds nothing to Page.
     */
    class ContentPage(items: ArrayList<Content>, pageSize: Int, lastDocument: DocumentSnapshot?) :
        Page<Content>(items, pageSize, lastDocument)

    /**
     * Every change for the signed-in user starts here, so with no current user those calls throw
     * UserNotSignInException before writing anything.
     */
    private fun me() = ServiceLocator.auth.currentUser?.uid ?: throw UserNotSignInException()

    private fun users() = db.collection(USERS)

    private fun userDoc(userId: String) = users().document(userId)

    /**
     * True once a user document exists, which createUser writes; the fields inside it are not
     * checked.
     */
    fun isUserCompleteRegistration(userId: String) = userDoc(userId).get().value().exists()

    fun getUser(userId: String): User? {
        val doc = userDoc(userId).get().value()
        // A missing document gives null. Below, missing fields become empty strings, the role is
        // looked up from its stored string (or from an empty string when absent), and the set
        // starts empty.
        if (!doc.exists()) return null
        return User(
            doc.id, doc.getString(USERNAME) ?: "", doc.getString(BIO) ?: "",
            doc.getString(INSTAGRAM_NAME) ?: "", HashSet(), UserRole.findByValue(doc.getString(ROLE) ?: "")
        )
    }

    /** Whether another user than userId already has this value in the field. */
    private fun taken(field: String, value: String, userId: String) =
        users().whereEqualTo(field, value).get().value().any { it.id != userId }

    /**
     * The USERS lock makes the taken check and the write of createUser, changeUsername and
     * changeInstagramName run one at a time, but only inside this process. taken ignores
     * user.userId's own document, so recreating a user with its current name passes.
     */
    fun createUser(user: User): FollowResult = synchronized(USERS) {
        if (taken(USERNAME, user.username, user.userId)) return FollowResult(false, Reason.USER_NAME_EXISTS)
        // set replaces the whole document with these four fields.
        userDoc(user.userId).set(
            mapOf(
                USERNAME to user.username, BIO to user.bio, INSTAGRAM_NAME to user.instagramName,
                ROLE to user.role.value
            )
        ).value()
        FollowResult(true)
    }

    /**
     * Example: if user a already has the name x, user b asking for x gets USER_NAME_EXISTS and
     * nothing is written, while a asking for x again passes and writes the same value.
     */
    fun changeUsername(username: String): FollowResult = synchronized(USERS) {
        val me = me()
        if (taken(USERNAME, username, me)) return FollowResult(false, Reason.USER_NAME_EXISTS)
        // update fails when the user document does not exist, and value() rethrows that failure.
        userDoc(me).update(mapOf(USERNAME to username)).value()
        FollowResult(true)
    }

    fun changeInstagramName(instagramName: String): FollowResult = synchronized(USERS) {
        val me = me()
        // An empty name skips the check, so any number of users can clear the field.
        if (instagramName.isNotEmpty() && taken(INSTAGRAM_NAME, instagramName, me))
            return FollowResult(false, Reason.REASON_INSTAGRAM_NAME_EXISTS)
        userDoc(me).update(mapOf(INSTAGRAM_NAME to instagramName)).value()
        FollowResult(true)
    }

    /**
     * This has no lock and no uniqueness check; like the other updates, it needs the user document
     * to exist.
     */
    fun updateBio(bio: String) {
        userDoc(me()).update(mapOf(BIO to bio)).value()
    }

    /**
     * Each follow document whose follower is userId gives the followed user's id; a document
     * without that field makes the !! throw.
     */
    fun getFollowing(userId: String) =
        db.collection(FOLLOWS).whereEqualTo(FOLLOWER, userId).get().value().map { Follow(it.getString(USER_ID)!!) }

    /** Follows the user; the user's contents join the follower's feed. */
    fun follow(userId: String): FollowResult = synchronized(FOLLOWS) {
        val me = me()
        // The follower_followed id lets a second follow of the same pair find this document; for
        // me a and userId b, it is a_b.
        val follow = db.collection(FOLLOWS).document("${me}_$userId")
        if (follow.get().value().exists()) return FollowResult(false, Reason.REASON_ALREADY_FOLLOW)
        follow.set(mapOf(FOLLOWER to me, USER_ID to userId)).value()
        // Copies each existing content of the followed user into the follower's feed as
        // me_contentId. It keeps the author and time, so loadFeed's time ordering and unfollow's
        // author query both work. Writes are awaited one by one; if one fails, its exception
        // leaves the follow and the earlier items in place.
        for (content in db.collection(CONTENTS).whereEqualTo(USER_ID, userId).get().value()) {
            db.collection(FEED).document("${me}_${content.id}").set(
                mapOf(OWNER_ID to me, CONTENT_ID to content.id, USER_ID to userId, TIME to content.get(TIME))
            ).value()
        }
        FollowResult(true)
    }

    /** Stops following the user; the user's contents leave the follower's feed. */
    fun unfollow(userId: String): FollowResult = synchronized(FOLLOWS) {
        val me = me()
        val follow = db.collection(FOLLOWS).document("${me}_$userId")
        // Unfollowing a pair with no follow document changes nothing.
        if (!follow.get().value().exists()) return FollowResult(false, Reason.REASON_ALREADY_UNFOLLOW)
        follow.delete().value()
        // Finds the feed items by owner and by the author field that follow wrote, then deletes
        // them one at a time.
        for (item in db.collection(FEED).whereEqualTo(OWNER_ID, me).whereEqualTo(USER_ID, userId).get().value())
            db.collection(FEED).document(item.id).delete().value()
        FollowResult(true)
    }

    /** Removes an own content with its likes and feed items. */
    fun removeContent(contentId: String): FollowResult {
        val content = db.collection(CONTENTS).document(contentId).get().value()
        // A missing content has no USER_ID, so it also gets USER_DOESNT_OWN_CONTENT. me() runs
        // after the read, so with no user signed in the read still happens first.
        if (content.getString(USER_ID) != me()) return FollowResult(false, Reason.USER_DOESNT_OWN_CONTENT)
        db.collection(CONTENTS).document(contentId).delete().value()
        // Then deletes every like and every feed item, of all users, that names the content, one
        // document at a time.
        for (collection in listOf(LIKES, FEED))
            for (doc in db.collection(collection).whereEqualTo(CONTENT_ID, contentId).get().value())
                db.collection(collection).document(doc.id).delete().value()
        return FollowResult(true)
    }

    fun addLike(contentId: String) = changeLike(contentId, true)

    fun removeLike(contentId: String) = changeLike(contentId, false)

    /** Adds or removes the signed-in user's like, counting it in the content's likes. */
    private fun changeLike(contentId: String, liked: Boolean): Unit = synchronized(LIKES) {
        val me = me()
        // There is one like document per user and content, with id me_contentId. When its
        // existence already matches the wanted state, the call returns with no write, so a
        // repeated addLike counts once.
        val like = db.collection(LIKES).document("${me}_$contentId")
        if (like.get().value().exists() == liked) return
        val content = db.collection(CONTENTS).document(contentId)
        // Reads the counter, treating a missing one as 0, and writes it back changed by one: 4
        // likes become 5 on add or 3 on remove. The read and the write are separate calls, so the
        // lock orders them only against other calls in this process.
        val likes = content.get().value().getLong(Content.likesKey) ?: 0
        content.update(mapOf(Content.likesKey to likes + if (liked) 1 else -1)).value()
        // The counter is written before the like document, so if this write fails, the count has
        // already changed.
        if (liked) like.set(mapOf(USER_ID to me, CONTENT_ID to contentId)).value() else like.delete().value()
        // The if above yields the tasks' Void result; ending with Unit gives the lambda the
        // declared Unit type.
        Unit
    }

    /**
     * Every document of the apps collection becomes an App with its id and four string fields,
     * each missing field as an empty string.
     */
    fun fetchApps() = db.collection(APPS).get().value().map {
        App(it.id, it.getString("name") ?: "", it.getString("icon") ?: "", it.getString("packageName") ?: "", it.getString("url") ?: "")
    }

    /**
     * A page of contents, newest first: of one user unless userId is empty, of one app unless appId
     * is null, and only those shown in the global feed when showInGlobalFeed is set.
     */
    fun loadContentPage(
        lastDocument: DocumentSnapshot?, pageSize: Int, userId: String, appId: String? = null,
        showInGlobalFeed: Boolean = false
    ): LiveData<Resource<ContentPage>> = load {
        // Starts from all contents. Each filter below only narrows it, so with none set the page
        // spans every content.
        var query: Query = db.collection(CONTENTS)
        if (userId.isNotEmpty()) query = query.whereEqualTo(USER_ID, userId)
        if (appId != null) query = query.whereEqualTo(Content.appIdKey, appId)
        if (showInGlobalFeed) query = query.whereEqualTo(Content.showInGlobalFeedKey, true)
        // contentsPage adds the time ordering, the cursor and the limit, and its Page is rebuilt
        // as a ContentPage.
        val page = contentsPage(query, lastDocument, pageSize)
        ContentPage(page.items, pageSize, page.lastDocument)
    }

    /** Server-side check of the user's purchases for the app; no purchase is registered here. */
    fun loadPaidStatus(packageName: String) = PaidStatus(false, false, "")

    /** Server-side check of purchase tokens (skuId, purchaseToken, type); none is verified here. */
    fun verifyPurchases(packageName: String, purchases: List<Map<String, String>>) =
        purchases.associate { (it["purchaseToken"] ?: "") to false }

    companion object {
        /**
         * Collection names; FEED holds one item per follower and content, written by follow.
         */
        const val USERS = "sn_users"
        const val CONTENTS = "sn_contents"
        const val LIKES = "sn_likes"
        const val FOLLOWS = "sn_follows"
        const val FEED = "sn_feed"
        const val APPS = "apps"
        const val USERNAME = "username"
        const val BIO = "bio"
        const val INSTAGRAM_NAME = "instagramName"
        const val ROLE = "role"
        /**
         * USER_ID is the followed user in follows, the author in contents and feed items, and the
         * liker in likes; OWNER_ID is the follower whose feed holds the item.
         */
        const val USER_ID = "userId"
        const val FOLLOWER = "follower"
        const val OWNER_ID = "ownerId"
        const val CONTENT_ID = "contentId"
        const val TIME = "time"

        /** Contents of the query, newest first, after lastDocument. */
        internal fun contentsPage(query: Query, lastDocument: DocumentSnapshot?, pageSize: Int): Page<Content> {
            // Ordering by TIME descending puts the newest first, and startAfter resumes right
            // behind the last document of the previous page.
            var ordered = query.orderBy(TIME, Query.Direction.DESCENDING)
            if (lastDocument != null) ordered = ordered.startAfter(lastDocument)
            // lastDocument is null on an empty page. With pageSize 10 and 3 documents left, this
            // page has 3 items, fewer than pageSize, so no page follows it.
            val docs = ordered.limit(pageSize.toLong()).get().value().documents
            // Query results are existing documents, so their data is not null here.
            return Page(ArrayList(docs.map { Content.fromMap(it.id, it.data!!) }), pageSize, docs.lastOrNull())
        }
    }
}
