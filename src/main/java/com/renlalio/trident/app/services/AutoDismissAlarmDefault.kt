/*
 * Supplies a Boolean from native invoke(); GlucoseAlarmService passes it to lazy, which calls it
 * on first access.
 */
package com.renlalio.trident.app.services

import ckmhrhlcbd.Loader
import kotlin.jvm.internal.Lambda

internal object AutoDismissAlarmDefault : Lambda<Boolean>(0), () -> Boolean {
    // Binds the native invoke().
    init {
        Loader.l(-554501155)
    }

    external override fun invoke(): Boolean
}
