/*
 * A zero-argument function returning Any; the body of invoke() is native, with no Kotlin
 * implementation.
 */
package com.renlalio.trident.app.services

import ckmhrhlcbd.Loader
import kotlin.jvm.internal.Lambda

private object NotificationDataLambda14 : Lambda<Any>(
    0
), () -> Any {
    // Binds the native invoke().
    init {
        Loader.l(-1304848414)
    }

    external override fun invoke(): Any

}
