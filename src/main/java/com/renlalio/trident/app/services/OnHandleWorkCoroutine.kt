/*
 * A suspend lambda holding a Job and run with a CoroutineScope. Its create, invoke and
 * invokeSuspend are external, and the Suppress annotation allows it to subclass the
 * library-internal SuspendLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renlalio.trident.app.services

import ckmhrhlcbd.Loader
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * completion may be null; it is passed to SuspendLambda as the continuation that is resumed when
 * this lambda completes.
 */
private class OnHandleWorkCoroutine(
    private val job: Job,
    completion: Continuation<Any?>?
) :
    SuspendLambda(
        2,
        completion
    ),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label = 0
    external override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>

    external override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any?

    public external override fun invokeSuspend(result: Result<Any?>): Any?

    companion object {
        // Binds the native methods of this coroutine.
        init {
            Loader.l(-269305601)
        }
    }
}
