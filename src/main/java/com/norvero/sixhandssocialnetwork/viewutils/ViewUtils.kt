package com.norvero.sixhandssocialnetwork.viewutils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.models.Content
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Currency
import kotlin.math.pow
import kotlin.math.roundToLong

/** Helpers of the module's views: visibility, tints, pictures, lists and errors. */
object ViewUtils {

    /** Whether the error, or one of its causes, is a missing or broken connection. */
    fun isNetworkError(error: Throwable): Boolean {
        var cause: Throwable? = error
        while (cause != null) {
            if (cause is UnknownHostException || cause is SocketException || cause is SocketTimeoutException) return true
            cause = if (cause.cause === cause) null else cause.cause
        }
        return false
    }

    fun toVisibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    fun tint(progress: ProgressBar, color: Int) {
        progress.indeterminateTintList = ColorStateList.valueOf(color)
        progress.progressTintList = ColorStateList.valueOf(color)
    }

    /** Gives the view the platform's touch feedback. */
    fun setRipple(view: View) {
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        if (value.resourceId != 0) view.foreground = view.context.getDrawable(value.resourceId)
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun listener(onDone: () -> Unit) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onDone()
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onDone()
            return false
        }
    }

    /** Shows the content picture, its small copy first; onReady runs once the picture shows. */
    fun loadImage(view: ImageView, placeholderRef: Any?, contentRef: Any?, onProgress: () -> Unit, onReady: () -> Unit) {
        onProgress()
        Glide.with(view).load(contentRef)
            .thumbnail(Glide.with(view).load(placeholderRef))
            .listener(listener(onReady))
            .into(view)
    }

    /** Shows the picture (a storage reference, URI or address) at the width; onReady runs when done. */
    fun loadImage(imageView: ImageView, source: Any?, width: Int, onReady: () -> Unit): Target<Drawable> =
        Glide.with(imageView).load(source).override(width).listener(listener(onReady)).into(imageView)

    /** Shows a user's avatar, or the default picture when the user has none; the listener runs once. */
    fun loadAvatar(holder: ImageView, imgRef: Any?, defaultUrl: Any?, applyOneShotListener: () -> Unit): Target<Drawable> =
        Glide.with(holder).load(imgRef)
            .signature(ObjectKey(AppConfig.profileUpdateTime))
            .error(Glide.with(holder).load(defaultUrl))
            .listener(listener(applyOneShotListener))
            .into(holder)

    /** The changes that turn one list of contents into the other. */
    fun calculateDiff(old: List<Content>, new: List<Content>) = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize() = old.size
        override fun getNewListSize() = new.size
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].contentId == new[newPosition].contentId
        override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] === new[newPosition]
    })

    fun screenSize(context: Context): Size {
        val metrics = context.resources.displayMetrics
        return Size(metrics.widthPixels, metrics.heightPixels)
    }

    /** Copies the stream into the other and closes both. */
    fun copy(input: InputStream, output: OutputStream) {
        input.use { output.use { input.copyTo(output) } }
    }

    /** A copy of the picture at uri scaled down to fit the size, in the cache folder. */
    fun resizeImage(context: Context, uri: Uri, size: Size): Uri {
        val original = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        val scale = minOf(1f, size.width.toFloat() / original.width, size.height.toFloat() / original.height)
        val scaled = Bitmap.createScaledBitmap(
            original, maxOf(1, (original.width * scale).toInt()), maxOf(1, (original.height * scale).toInt()), true
        )
        val file = File(context.cacheDir, "resized_${System.currentTimeMillis()}.png")
        file.outputStream().use { scaled.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    fun isAppInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun fromHtml(text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

    fun round(value: Float, places: Int): Float {
        val factor = 10.0.pow(places)
        return ((value * factor).roundToLong() / factor).toFloat()
    }

    fun currencySymbol(currencyCode: String): String = Currency.getInstance(currencyCode).symbol

    /**
     * Runs the task off the main thread and puts loading, then its mapped result or its error, into
     * the LiveData; onError also gets the error.
     */
    fun <R, T : Any> runTask(
        liveData: MutableLiveData<Resource<R>>, task: Observable<T>, map: (T) -> R, onError: (Throwable) -> Unit
    ) {
        liveData.value = Resource.loading()
        task.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ liveData.value = Resource.success(map(it)) }, {
                liveData.value = Resource.error(it)
                onError(it)
            })
    }
}
