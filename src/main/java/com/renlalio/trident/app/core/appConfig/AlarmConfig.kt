package com.renlalio.trident.app.core.appConfig

import java.io.Serializable

/**
 * The settings of one alarm: whether its sound plays and whether it overrides Do Not Disturb.
 */
data class AlarmConfig(val soundOn: Boolean, val overrideDnd: Boolean) : Serializable
