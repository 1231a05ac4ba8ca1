/*
 * Drives the image-choosing list for two sources: local gallery albums read through MediaStore,
 * and Unsplash photos fetched either as a random feed or as a paged search. Other panels send
 * messages to onMessage that switch source, go back to the album list or start a search. The
 * presenter draws through the attached view and answers other panels with host.onAction messages.
 * The source, selected album, cached albums and photos, query and page number are shared fields
 * that getSnapshot saves and restoreState reads back. showModel and attachView must run first,
 * since almost every path uses host, api or view.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.imagepicker.presenter.ImageSelectionPresenter;
import com.norvero.shapicalx.imagepicker.presenter.ImagesListView;
import com.norvero.shapicalx.chooseimage.messages.SearchUnsplashPhotosMsg;
import com.norvero.shapicalx.chooseimage.messages.SetSearchQueryMsg;
import com.norvero.shapicalx.chooseimage.photos.LocalPhoto;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;
import com.norvero.shapicalx.chooseimage.photos.UnsplashPhoto;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.DisplayConstants;

import com.kc.unsplash.Unsplash;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GalleryPresenter implements ImageSelectionPresenter {

    private static final ImageSource DEFAULT_SOURCE = ImageSource.GALLERY;
    /** Every page of a search is asked at this size, so page n starts right after page n - 1. */
    private static final int SEARCH_PAGE_SIZE = 30;

    ImagesListView view;
    private EditorController host;

    /**
     * Album list with one entry per bucket. It stays null until loadAlbums runs or a snapshot
     * restores it, which is how showAlbums knows to query only once.
     */
    private List<PhotoInfo> albums;
    /**
     * Album whose photos are open. Null means the album list is showing, which syncLoadState and
     * showGalleryFolders both test.
     */
    private PhotoInfo selectedAlbum = null;
    /**
     * Last Unsplash result list, kept for reuse and for the preload check in showCount. It stays
     * null until it is assigned or restored.
     */
    List<Photo> unsplashPhotos;
    /**
     * True when the Unsplash list comes from the random feed rather than from a search. It chooses
     * which request loadMorePhotos sends and whether showUnsplashSource refetches.
     */
    AtomicBoolean randomPhotos = new AtomicBoolean(false);
    /**
     * Set when a request starts so that loadMorePhotos does not send another one on top of it.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Last search page, counted from 1. loadMorePhotos asks for pageNumber + 1, and an offline
     * search resets it to 1.
     */
    int pageNumber = 1;
    private String query = "";
    ImageSource imageSource = DEFAULT_SOURCE;

    private Unsplash api;
    /**
     * Blocks a second pick while a chosen image is loading. showImage sets it and only
     * onScreenResult clears it.
     */
    private AtomicBoolean chosenGuard = new AtomicBoolean(false);

    /**
     * Wraps each library photo model in an UnsplashPhoto, keeping the input order. An empty input
     * gives an empty list.
     */
    List<Photo> toPhotos(List<com.kc.unsplash.models.Photo> layers) {
        List<Photo> photos = new ArrayList<>(layers.size());
        for (com.kc.unsplash.models.Photo photo : layers) {
            photos.add(new UnsplashPhoto(photo));
        }
        return photos;
    }

    /**
     * Columns read by both queries. BUCKET_ID comes first because the album query groups by result
     * column 1.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT
    };

    /**
     * Shows the photos of one album and tells the top panel, through MOVED_TO_ALBUM_IMAGES, that
     * navigation is now inside an album. With clearHistory false, as when showGalleryFolders
     * reopens a remembered album, title and name are left unchanged. The photos are queried again
     * on every call, not cached.
     */
    private void showAlbum(PhotoInfo album, boolean clearHistory) {
        selectedAlbum = album;

        if (clearHistory) {
            view.showTitle("albumsLMSS");
            view.showName("albumPhotosLMSS");
        }

        view.addImages(loadAlbumPhotos());

        view.showMessage("albumPhotosLMSS");
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new SignalMessage(MsgType.MOVED_TO_ALBUM_IMAGES));
    }

    /**
     * Reads width and height from the file header only, because inJustDecodeBounds skips pixel
     * decoding. If the file cannot be decoded, BitmapFactory leaves both sizes at -1.
     */
    private Size readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    private void loadAlbums() {
        // The selection closes the provider's WHERE parenthesis and appends a GROUP BY on the
        // first projected column, so rows can come back one per bucket, ordered by DATE_TAKEN
        // descending. The ids set below still drops any repeated bucket.
        Cursor cursor = host.getContext().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), PROJECTION,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + ") GROUP BY (" + 1, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC"
        );

        Set<String> ids = new HashSet<>();
        // Assigned before the loop, so a failed or null query, whose exception is caught below,
        // still leaves a non-null list and showAlbums will not query again.
        albums = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    // In a do-while, continue jumps to moveToNext, so skipped rows still advance
                    // the cursor. A bucket is added to ids only after one of its rows is accepted,
                    // so a bucket whose newest file is missing is stored with its next existing
                    // file.
                    if (ids.contains(id)) continue;
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT));
                    if (path == null || !new File(path).exists()) continue;
                    // MediaStore can report 0 for width or height, so in that case the size is
                    // read from the file itself.
                    if (width == 0 || height == 0) {
                        Size size = readImageSize(path);
                        width = size.getWidth();
                        height = size.getHeight();
                    }
                    albums.add(new PhotoInfo(id, name, path, width, height));
                    ids.add(id);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            Log.e("GalleryPresenter", "Failed to load albums", e);
        }
        finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Lists the existing image files of selectedAlbum, newest first, so selectedAlbum must be set
     * before the call. Files missing on disk are skipped. A failed query is logged and returns
     * whatever rows were read before it failed.
     */
    private List<Photo> loadAlbumPhotos() {
        Cursor cursor = host.getContext().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), PROJECTION,
                MediaStore.Files.FileColumns.BUCKET_ID + "=? and " +
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                new String[]{selectedAlbum.getId()},
                MediaStore.Images.Media.DATE_TAKEN + " DESC"
        );

        List<Photo> images = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    if (path == null || !new File(path).exists()) continue;
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT));
                    if (width == 0 || height == 0) {
                        Size size = readImageSize(path);
                        width = size.getWidth();
                        height = size.getHeight();
                    }
                    images.add(new LocalPhoto(path, width, height));
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            Log.e("GalleryPresenter", "Failed to load album photos", e);
        }
        finally {
            if (cursor != null) cursor.close();
        }
        return images;
    }

    /**
     * Sets the title for the current source: the Unsplash title, or else the album-photos or
     * album-list title depending on whether an album is open.
     */
    private void syncLoadState() {
        if (imageSource == ImageSource.UNSPLASH) {
            view.showTitle("unsplashLMSS");
        } else {
            view.showTitle(selectedAlbum != null ? "albumPhotosLMSS" : "albumsLMSS");
        }
    }

    /**
     * selectedAlbum is cleared after the list is shown, so a later showGalleryFolders opens the
     * album list rather than the last album.
     */
    private void showAlbums() {
        if (albums == null) loadAlbums(); // one time
        view.showAlbums(albums);
        view.showMessage("albumsLMSS");
        view.showName("albumsLMSS");
        view.showName("albumPhotosLMSS");
        selectedAlbum = null;
    }

    /**
     * Switches to the gallery source and resets the list to its empty state. It then shows the
     * remembered album if there is one, or the album list otherwise.
     */
    final void showGalleryFolders() {
        imageSource = ImageSource.GALLERY;
        syncLoadState();
        view.refresh();
        view.hideList();
        view.showEmpty();
        if (selectedAlbum != null) showAlbum(selectedAlbum, false);
        else showAlbums();
    }

    /**
     * loadRandomPhotos runs while imageSource still holds the previous source, which lets its
     * cache check reuse random photos already fetched; imageSource becomes UNSPLASH only
     * afterwards. Cached results of an earlier search are shown as they are, and the options panel
     * gets the current query back.
     */
    private void showUnsplashSource() {
        if (randomPhotos.get() || unsplashPhotos == null || unsplashPhotos.isEmpty()) loadRandomPhotos();
        else {
            view.addImages(unsplashPhotos);
            view.showMessage("unsplashLMSS");
        }
        imageSource = ImageSource.UNSPLASH;
        syncLoadState();
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SetSearchQueryMsg(query));
    }

    /**
     * Shows the random Unsplash feed. When coming from another source with a cached random list,
     * it reuses that list. Otherwise it clears the query, sends the empty query to the options
     * panel and, if the network is up, requests 30 random photos with a SearchResultsListener on
     * this presenter. When offline, it shows an empty list.
     */
    public void loadRandomPhotos() {
        if (imageSource != ImageSource.UNSPLASH && randomPhotos.get() && unsplashPhotos != null && !unsplashPhotos.isEmpty()) {
            view.addImages(unsplashPhotos);
            view.showMessage("unsplashLMSS");
            return;
        }
        query = "";
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SearchUnsplashPhotosMsg(query));
        if (host.isNetworkAvailable()) {
            loading.set(true);
            randomPhotos.set(true);
            view.showList();
            view.hideList();
            view.refresh();
            api.getRandomPhotos(null, false, null, null, null, null, null, 30, new SearchResultsListener(this));
        } else {
            view.addImages(new ArrayList<>());
            view.hideEmpty();
            view.showEmpty();
            view.refresh();
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Keys match those written by getSnapshot. view.restoreState is called here, so attachView
        // must come first. A null bundle keeps the defaults.
        if (savedState != null) {
            albums = savedState.getParcelableArrayList("albums");
            selectedAlbum = savedState.getParcelable("selectedAlbum");
            unsplashPhotos = savedState.getParcelableArrayList("unsplashPhotos");
            randomPhotos.set(savedState.getBoolean("randomUnsplashPhotos", false));
            query = savedState.getString("query", "");
            pageNumber = savedState.getInt("pageNumber", 1);
            imageSource = (ImageSource) savedState.getSerializable("imageSource");
            view.restoreState(savedState.getBundle("viewSnapshot"));
        }
    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        // The Unsplash client used for every request comes from host.getAnalyticsConfig().
        this.api = host.getAnalyticsConfig();
    }

    @Override
    public void attachView(ImagesListView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void showAlbum(PhotoInfo album) {
        showAlbum(album, true);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showImage(Photo item, Bitmap bitmap, RectF rectF) {
        // Ignores picks while an earlier one is still held; the list is also disabled until the
        // view is enabled again.
        if (chosenGuard.get()) return;
        chosenGuard.set(true);
        view.setEnabled(false);
        // Unsplash picks also request the photo's download link, with no listener.
        if (item instanceof UnsplashPhoto) api.getPhotoDownloadLink(((UnsplashPhoto) item).getPhotoId(), null);

        int width = item.getWidth();
        int height = item.getHeight();
        final int maxWidth = 1920;
        final int maxHeight = 1920;
        // Caps each side at 1920 and keeps the aspect ratio. For example, 4000x3000 gives factor
        // min(0.48, 0.64) = 0.48, so the result is 1920x1440.
        if (width > maxWidth || height > maxHeight) {
            float factor = Math.min(maxWidth / (float) width, maxHeight / (float) height);
            width = (int) ((float) width * factor);
            height = (int) ((float) height * factor);
        }
        // The screen is read before loading starts. It decides whether the preview bitmap and rect
        // are passed on, and it is handed, together with this presenter, to ScreenCallback.
        Screen screenBeforeLoading = host.getScreenRouter().getCurrentScreen();
        host.setImageLoaded(false);
        if (screenBeforeLoading == Screen.OPEN_PROJECT || screenBeforeLoading == Screen.DISCOVER) {
            host.setImageWithRect(bitmap, rectF, width, height);
        }
        host.loadThumbnailFromPath(item.getFullUrl(), width, height, new ScreenCallback(this, screenBeforeLoading));
    }

    /**
     * For OPEN_PROJECT or DISCOVER it posts a reset and a move to OPEN_PROJECT and leaves
     * chosenGuard set. For any other screen it only clears chosenGuard so that another image can
     * be picked.
     */
    public void onScreenResult(Screen screen, Object data) {
        if (screen == Screen.OPEN_PROJECT || screen == Screen.DISCOVER) {
            host.postAction(ActionType.RESET, null, null);
            host.postAction(ActionType.GO_TO_SCREEN, Screen.OPEN_PROJECT, null);
        } else chosenGuard.set(false);
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case BACK_TO_ALBUMS:
                showAlbums();
                return true;
            case TO_GALLERY_SOURCE:
                showGalleryFolders();
                return true;
            case TO_UNSPLASH_SOURCE:
                showUnsplashSource();
                return true;
            case GET_RANDOM_UNSPLASH_PHOTOS:
                loadRandomPhotos();
                return true;
            case SEARCH_UNSPLASH_PHOTOS:
                search(((SearchUnsplashPhotosMsg) message).getQuery());
                return true;
            default:
                return false;
        }
    }

    /**
     * Starts a fresh search at page 1 with SEARCH_PAGE_SIZE results and a RandomPhotosListener on
     * this presenter. A null or empty query does nothing. When offline, it clears the cached
     * photos, resets pageNumber to 1 and shows an empty list.
     */
    public void search(String query) {
        if (query != null && !query.isEmpty()) {
            this.query = query;
            if (host.isNetworkAvailable()) {
                loading.set(true);
                randomPhotos.set(false);
                view.showList();
                view.refresh();
                view.hideList();
                api.searchPhotos(query, 1, SEARCH_PAGE_SIZE, new RandomPhotosListener(this));
            } else {
                unsplashPhotos = new ArrayList<>();
                pageNumber = 1;
                view.addImages(unsplashPhotos);
                view.refresh();
                view.hideEmpty();
            }
        }
    }

    /**
     * Asks for the next page of the current search or for 30 more random photos, depending on
     * randomPhotos, so at most one of the two branches runs. No request is sent while loading is
     * set, and nothing happens outside the Unsplash source.
     */
    public void loadMorePhotos() {
        if (imageSource != ImageSource.UNSPLASH) return;
        if (!randomPhotos.get() && !loading.get()) {
            loading.set(true);
            api.searchPhotos(query, pageNumber + 1, SEARCH_PAGE_SIZE, new NextPageListener(this));
        }
        if (randomPhotos.get() && !loading.get()) {
            loading.set(true);
            api.getRandomPhotos(null, false, null, null, null, null, null, 30, new MorePhotosListener(this));
        }
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    /**
     * Reloads the Unsplash list by repeating the current search when a query is set, or by
     * reloading the random feed otherwise.
     */
    @Override
    public void clearSelection() {
        if (!query.isEmpty()) {
            search(query);
        } else loadRandomPhotos();
    }

    @Override
    public int getHeight() {
        return 0;
    }

    /**
     * Packs the view's snapshot and the shared fields under the keys that restoreState reads.
     * Lists are copied into new ArrayLists, and albums is left out while it is still null.
     */
    @Override
    public Bundle getSnapshot() {
        Bundle savedState = view.getSnapshot();
        Bundle snapshot = new Bundle();
        snapshot.putBundle("viewSnapshot", savedState);
        if (albums != null) snapshot.putParcelableArrayList("albums", new ArrayList<>(albums));
        snapshot.putParcelable("selectedAlbum", selectedAlbum);
        snapshot.putParcelableArrayList("unsplashPhotos", unsplashPhotos != null ? new ArrayList<>(unsplashPhotos) : null);
        snapshot.putBoolean("randomUnsplashPhotos", randomPhotos.get());
        snapshot.putString("query", query);
        snapshot.putInt("pageNumber", pageNumber);
        snapshot.putSerializable("imageSource", imageSource);
        return snapshot;
    }

    /**
     * Calls loadMorePhotos when the count plus a preload margin of 5 exceeds the number of cached
     * Unsplash photos. With 30 cached, a count of 26 gives 31 and loads more, while 25 gives 30
     * and does not. Expects unsplashPhotos to be non-null on the Unsplash source.
     */
    @Override
    public void showCount(int count) {
        if (imageSource == ImageSource.UNSPLASH && count > 0) {
            final int preloadCount = 5;
            if (count + preloadCount > unsplashPhotos.size()) {
                loadMorePhotos();
            }
        }
    }

    /**
     * Opens the saved or default source. The gallery needs storage permissions, so without them it
     * requests them with a ReloadCallback on this presenter instead of querying MediaStore.
     */
    @Override
    public void onCreate() {
        if (imageSource == ImageSource.GALLERY) {
            if (host.hasPermissions(DisplayConstants.storagePermissions)) {
                showGalleryFolders();
            } else {
                host.requestPermissions(DisplayConstants.storagePermissions, new ReloadCallback(this));
            }
        } else {
            showUnsplashSource();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void showNothing() {
        loadRandomPhotos();
    }
}
