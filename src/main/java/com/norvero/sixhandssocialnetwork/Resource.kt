package com.norvero.sixhandssocialnetwork

import com.norvero.sixhandssocialnetwork.enums.Status

/**
 * A loaded value with its state: loading, loaded (data may be null), or failed with an error. A
 * failed resource may still carry the data loaded before the failure.
 */
class Resource<T>(val status: Status, val data: T?, val error: Throwable?) {

    companion object {
        fun <T> success(data: T?) = Resource(Status.SUCCESS, data, null)

        fun <T> loading() = Resource<T>(Status.LOADING, null, null)

        fun <T> error(error: Throwable?) = Resource<T>(Status.ERROR, null, error)

        fun <T> error(data: T?, error: Throwable?) = Resource(Status.ERROR, data, error)
    }
}
