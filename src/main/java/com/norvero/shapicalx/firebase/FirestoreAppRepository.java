/*
 * Fetches review documents, promo codes and sales items from Firestore and passes each result to a
 * callback once the asynchronous query finishes. Each review points at an AppInfo looked up by app
 * name in a map seeded from a local cache. Names not found there are collected in pendingApps, and
 * a second query on "apps" fills in their package names before the callback runs. The parsed
 * review list is kept, so later loadReviews calls reshuffle it instead of querying again.
 */
package com.norvero.shapicalx.firebase;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.norvero.shapicalx.data.AppInfo;
import com.norvero.shapicalx.data.CloudItem;
import com.norvero.shapicalx.data.MediaItem;
import com.norvero.shapicalx.data.PromoCode;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads discover reviews with their apps, promo codes and sales from Firestore.
 */
public class FirestoreAppRepository {
    private static final String TAG = "k";
    /**
     * Known apps keyed by name; every review parsed for a name present here shares this same
     * instance.
     */
    private Map<String, AppInfo> appsByName;
    /**
     * Apps named by reviews but missing from appsByName, waiting for a package name; the first
     * review with a new name creates the entry, later ones reuse it, and onAppPackagesLoaded
     * empties it.
     */
    private Map<String, AppInfo> pendingApps;
    private Context context;
    private FirebaseFirestore db;
    /**
     * Null until the first successful review query; after that loadReviews serves this list
     * without a query.
     */
    private List<MediaItem> discoveredReviews;

    public FirestoreAppRepository() {
        appsByName = new HashMap<>();
        pendingApps = new HashMap<>();
        db = FirebaseFirestore.getInstance();
        context = db.getApp().getApplicationContext();

        // Local names
        List<AppInfo> cachedApps = Utils.loadAppNames(context, "cache");
        // An empty cache falls back to the default names, which are then written to the cache so
        // later starts read them from there.
        if (cachedApps.isEmpty()) {
            cachedApps = Utils.loadDefaultAppNames(context);
            Utils.saveNewAppNames(context, "cache", cachedApps);
        }

        for (AppInfo appInfo: cachedApps) {
            appsByName.put(appInfo.getName(), appInfo);
        }
    }

    public AppInfo getApp(String appName) {
        return appsByName.get(appName);
    }

    /**
     * A document whose fields throw while being read is logged by id and left out, so the result
     * can be shorter than the query.
     */
    private List<MediaItem> parseReviews(Task<QuerySnapshot> task) {
        List<MediaItem> reviews = new ArrayList<>(task.getResult().size());

        for (DocumentSnapshot document : task.getResult()) {
            try {
                String appName = document.getString("app");
                String authorName = document.getString("author");
                String text = document.getString("content");
                float rating;
                // The rating may be stored either as a number or as a string
                try {
                    // getDouble returns null for a missing field, making floatValue throw, and
                    // throws for a non-numeric value; either way the string parse below is tried,
                    // and if that also fails the whole document is skipped.
                    rating = document.getDouble("ar").floatValue();
                } catch (Exception e) {
                    rating = Float.parseFloat(document.getString("ar"));
                }

                AppInfo app = appsByName.get(appName);
                if (app == null) {
                    // Reusing the pending instance lets a single setPackageName call later reach
                    // every review of that app.
                    if (!pendingApps.containsKey(appName)) {
                        app = new AppInfo(appName, "");
                        pendingApps.put(appName, app);
                    } else {
                        app = pendingApps.get(appName);
                    }
                }

                MediaItem review = new MediaItem(document.getId(), authorName, app, text, rating);
                reviews.add(review);
            }
            catch (Exception e) {
                Log.d(TAG, document.getId());
                e.printStackTrace();
            }
        }

        return reviews;
    }

    private void loadAppPackages(final AppsCallback callback) {
        db.collection("apps").get()
                .addOnCompleteListener((Task<QuerySnapshot> task) -> onAppPackagesLoaded(callback, task))
                .addOnFailureListener((Exception e) -> onAppPackagesFailed(callback, e));
    }

    /**
     * Reviews are still delivered when the package lookup fails, and pendingApps is left as it is.
     */
    public void onAppPackagesFailed(AppsCallback callback, Exception e) {
        callback.onLoaded(discoveredReviews);
    }

    public void onAppPackagesLoaded(AppsCallback callback, Task<QuerySnapshot> task) {
        // A failed task also reaches the failure listener, which runs the callback, so nothing is
        // delivered here.
        if (!task.isSuccessful()) {
            return;
        }
        for (DocumentSnapshot document : task.getResult()) {
            String appName = document.getString("name");
            String packageName = document.getString("packageName");
            // Documents for apps no review asked for are ignored; a pending app with no matching
            // document stays out of appsByName.
            if (pendingApps.containsKey(appName)) {
                pendingApps.get(appName).setPackageName(packageName);
                appsByName.put(appName, pendingApps.get(appName));
            }
        }

        // Every pending app goes to the cache, including any that got no package name in the loop
        // above.
        Utils.saveNewAppNames(db.getApp().getApplicationContext(), "cache", new ArrayList<>(pendingApps.values()));
        pendingApps.clear();
        callback.onLoaded(discoveredReviews);
    }

    /**
     * Later calls deliver the same list instance, reshuffled in place, without touching the
     * network.
     */
    public void loadReviews(final AppsCallback callback) {
        if (discoveredReviews != null) {
            Collections.shuffle(discoveredReviews);
            callback.onLoaded(discoveredReviews);
            return;
        }

        db.collection("discover").get()
                .addOnCompleteListener((Task<QuerySnapshot> task) -> onReviewsLoaded(callback, task))
                .addOnFailureListener((Exception e) -> onReviewsFailed(callback, e));
    }

    static void onReviewsFailed(AppsCallback callback, Exception e) {
        callback.onLoaded(null);
    }

    public void onReviewsLoaded(AppsCallback callback, Task<QuerySnapshot> task) {
        if (!task.isSuccessful()) {
            return;
        }
        // The list is stored before the package lookup, so the callback later receives this same
        // list, with package names filled in through the shared AppInfo objects.
        discoveredReviews = parseReviews(task);
        Collections.shuffle(discoveredReviews);

        if (!pendingApps.isEmpty()) {
            loadAppPackages(callback);
        } else {
            callback.onLoaded(discoveredReviews);
        }
    }

    public void loadPromoCodes(final PromoCodesCallback callback) {

        // Only codes whose "expires" timestamp lies after this moment are requested; the filter
        // runs in the query, not in parsing.
        final Date curDate = Calendar.getInstance().getTime();
        db.collection("promo_codes_shapical_x")
                .whereGreaterThan("expires", new Timestamp(curDate))
                .get()
                .addOnCompleteListener((Task<QuerySnapshot> task) -> onPromoCodesLoaded(callback, task))
                .addOnFailureListener((Exception e) -> callback.onLoaded(null));
    }

    static void onPromoCodesLoaded(PromoCodesCallback callback, Task<QuerySnapshot> task) {
        callback.onLoaded(parsePromoCodes(task));
    }

    /**
     * Unlike review parsing, one unreadable document makes the whole result null; a document
     * without "expires" fails at toDate.
     */
    private static List<PromoCode> parsePromoCodes(Task<QuerySnapshot> task) {
        List<PromoCode> entries = new ArrayList<>(task.getResult().size());

        try {
            for (DocumentSnapshot document : task.getResult()) {
                String name = document.getString("name");
                String goods = document.getString("goods");
                Timestamp expires = document.getTimestamp("expires");

                entries.add(new PromoCode(name, goods, expires.toDate()));
            }
        } catch (Exception e) {
            entries = null;
        }

        return entries;
    }

    /**
     * The success listener receives the snapshot directly, so no success check is needed; on
     * failure the callback gets null.
     */
    public void loadSales(final SalesCallback callback) {
        db.collection("sales")
                .get()
                .addOnSuccessListener((QuerySnapshot documents) -> callback.onLoaded(parseSales(documents)))
                .addOnFailureListener((Exception e) -> callback.onLoaded(null));
    }

    private List<CloudItem> parseSales(QuerySnapshot documents) {
        List<CloudItem> cloudItems = new ArrayList<>();

        for (DocumentSnapshot document : documents) {
            String name = document.getString("name");
            String caption = document.getString("caption");
            String description = document.getString("description");
            String downloadUrl = document.getString("download_url");

            cloudItems.add(new CloudItem(name, caption, description, downloadUrl));
        }

        return cloudItems;
    }

    public interface PromoCodesCallback {
        void onLoaded(List<PromoCode> promoCodes);
    }

    public interface AppsCallback {
        void onLoaded(List<MediaItem> reviews);
    }

    public interface SalesCallback {
        void onLoaded(List<CloudItem> cloudItems);
    }
}
