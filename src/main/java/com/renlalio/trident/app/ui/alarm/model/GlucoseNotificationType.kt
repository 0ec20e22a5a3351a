package com.renlalio.trident.app.ui.alarm.model

import com.freestylelibre3.app.fr.R

/**
 * The glucose alarms that GlucoseAlarmService posts; an alarm code is the ordinal.
 */
enum class GlucoseNotificationType(val titleResId: Int, val messageResId: Int) {
    LOW_GLUCOSE(R.string.low_glucose_title, R.string.low_glucose_message),
    HIGH_GLUCOSE(R.string.high_glucose_title, R.string.high_glucose_message)
}
