/*
 * A suspend lambda of arity two, typed as Function2<CoroutineScope, Continuation<Unit>, Any?>,
 * whose create, invoke and invokeSuspend are all native. The Suppress annotation permits extending
 * SuspendLambda, which the coroutine library keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renlalio.trident.app.services

import ckmhrhlcbd.Loader
import com.renlalio.trident.app.core.appConfig.AlarmConfig
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * alarmConfig is a Ref.ObjectRef, which is a mutable box, so an AlarmConfig stored through it is
 * seen by everything holding the same box.
 */
private class JobAlarmCoroutine(
    private val service: GlucoseAlarmService, 
    private val notificationData: GlucoseAlarmService.NotificationData, 
    private val alarmConfig: Ref.ObjectRef<AlarmConfig>, 
    private val resultCode: Int, 
    private val terminationAlarm: Int?, 
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label = 0
    external override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>

    external override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any?

    public external override fun invokeSuspend(result: Result<Any?>): Any?

    companion object {
        // Binds the native methods of this coroutine.
        init {
            Loader.l(2035639634)
        }
    }
}
