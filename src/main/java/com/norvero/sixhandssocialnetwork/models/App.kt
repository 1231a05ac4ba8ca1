package com.norvero.sixhandssocialnetwork.models

import android.os.Parcel
import android.os.Parcelable

/**
 * An app whose users publish contents. The icon is a storage path; the url is the app's store page.
 */
data class App(
    val appId: String,
    val name: String,
    val icon: String,
    val packageName: String,
    val url: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(name)
        dest.writeString(icon)
        dest.writeString(packageName)
        dest.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<App> {
            override fun createFromParcel(source: Parcel) = App(
                source.readString()!!, source.readString()!!, source.readString()!!,
                source.readString()!!, source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<App>(size)
        }
    }
}
