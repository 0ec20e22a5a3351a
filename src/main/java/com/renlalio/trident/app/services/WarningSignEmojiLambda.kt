/*
 * Supplies a String from native invoke(); GlucoseAlarmService hands it to lazy, which calls it on
 * first access.
 */
package com.renlalio.trident.app.services

import ckmhrhlcbd.Loader
import kotlin.jvm.internal.Lambda

internal object WarningSignEmojiLambda : Lambda<String>(0), () -> String {
    // Binds the native invoke().
    init {
        Loader.l(230690243)
    }

    external override fun invoke(): String
}
