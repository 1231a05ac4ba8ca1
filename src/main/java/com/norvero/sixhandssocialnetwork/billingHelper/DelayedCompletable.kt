package com.norvero.sixhandssocialnetwork.billingHelper

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal object DelayedCompletable : CompletableOnSubscribe {

    /**
     * Completes the subscribing emitter at once.
     *
     * @param s the emitter of the subscriber
     */
    override fun subscribe(s: CompletableEmitter) {
        s.onComplete()
    }
}
