package com.norvero.sixhandssocialnetwork.firebase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.norvero.sixhandssocialnetwork.Resource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutionException

/** Runs the query on the io scheduler; the LiveData holds loading, then its result or error. */
internal fun <T : Any> load(query: () -> T): LiveData<Resource<T>> {
    val result = MutableLiveData<Resource<T>>(Resource.loading())
    Single.fromCallable(query).subscribeOn(Schedulers.io())
        .subscribe({ result.postValue(Resource.success(it)) }, { result.postValue(Resource.error(it)) })
    return result
}

/** The result of the task once it finishes, or its failure thrown. */
internal fun <T> Task<T>.value(): T = try {
    Tasks.await(this)
} catch (e: ExecutionException) {
    throw e.cause ?: e
}
