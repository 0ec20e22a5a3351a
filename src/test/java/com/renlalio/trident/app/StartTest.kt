package com.renlalio.trident.app

import android.app.AlertDialog
import android.content.DialogInterface
import app.exercise.IntensityLevel
import com.renlalio.trident.app.frameworks.mobileservices.MSDevice
import com.renlalio.trident.app.frameworks.mobileservices.libre3.events.MSLibre3Event
import com.renlalio.trident.app.startup.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun intensityLevelsHaveTheirLabels() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(listOf("No exercise type chosen", "Low intensity", "Medium intensity", "High intensity"),
            IntensityLevel.values().map { context.getString(it.stringResId) })
    }

    @Test
    fun eventKeepsItsDevice() {
        val event = MSLibre3Event()
        val device = MSDevice("A1")
        assertSame(event, event.setDevice(device))
        assertSame(device, event.device)
    }

    @Test
    fun splashShowsItsDialogUntilTheUserGoesOn() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Your sensor service is starting.", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertTrue(!dialog.isShowing)
    }
}
