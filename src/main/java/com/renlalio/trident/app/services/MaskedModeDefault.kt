/*
 * Supplies a Boolean from native invoke(); GlucoseAlarmService wraps it in lazy so it is read on
 * first access.
 */
package com.renlalio.trident.app.services

import ckmhrhlcbd.Loader
import kotlin.jvm.internal.Lambda

internal object MaskedModeDefault : Lambda<Boolean>(0), () -> Boolean {
    // Binds the native invoke().
    init {
        Loader.l(1275501049)
    }

    external override fun invoke(): Boolean
}
