/*
 * A singleton no-argument function whose Any result comes from its external, natively implemented
 * invoke().
 */
package com.renlalio.trident.app.services

import ckmhrhlcbd.Loader
import kotlin.jvm.internal.Lambda

private object NotificationDataLambda15 : Lambda<Any>(
    0
), () -> Any {
    // Binds the native invoke().
    init {
        Loader.l(86906379)
    }

    external override fun invoke(): Any

}
