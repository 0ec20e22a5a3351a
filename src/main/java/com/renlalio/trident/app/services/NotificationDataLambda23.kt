/*
 * A function object with no parameters and an Any result, produced by its external invoke().
 */
package com.renlalio.trident.app.services

import ckmhrhlcbd.Loader
import kotlin.jvm.internal.Lambda

private object NotificationDataLambda23 : Lambda<Any>(
    0
), () -> Any {
    // Binds the native invoke().
    init {
        Loader.l(-2062053867)
    }

    external override fun invoke(): Any

}
