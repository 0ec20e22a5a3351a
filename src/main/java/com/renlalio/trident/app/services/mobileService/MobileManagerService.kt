/*
 * Runs an Android Service whose lifecycle callbacks, virtual device start-up, patch bootstrap,
 * foreground state and wake lock are all handled natively. The no-arg constructor gets a state
 * array from a native hook, then the init block passes this instance and that array to a second
 * native call. Clients reach the service through LocalBinder, and a per-instance
 * iServiceAdaptorCallback receives events, errors, terminations and logs.
 */
package com.renlalio.trident.app.services.mobileService

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.PowerManager

import ckmhrhlcbd.Loader

import com.renlalio.trident.app.frameworks.mobileservices.MSDevice
import com.renlalio.trident.app.frameworks.mobileservices.MSEvent
import com.renlalio.trident.app.frameworks.mobileservices.MSLogType
import com.renlalio.trident.app.frameworks.mobileservices.ServiceAdaptor
import com.renlalio.trident.app.frameworks.mobileservices.iServiceAdaptorCallback
import com.renlalio.trident.app.frameworks.mobileservices.libre3.MSLibre3ActivationResponse

import java.util.Date

class MobileManagerService private constructor(initState: Array<Any?>) : Service() {
    private var binder: LocalBinder? = null
    /**
     * Held as a Lazy so that the ServiceAdaptor and the wake lock are built only on first value
     * access; the Kotlin code here never assigns either delegate, so both start as null.
     */
    private var `serviceAdapter$delegate`: Lazy<ServiceAdaptor>? = null
    private var `wakeLock$delegate`: Lazy<PowerManager.WakeLock>? = null

    // The native hook prepares the construction state before the superclass constructor runs
    constructor() : this(`$ckmhrhlcbd$B2cb8a605`())

    companion object {
        private lateinit var TAG: String
        private lateinit var LIBRE3_SERVICE_WAKE_LOCK: String

        @JvmField
        var bootstrapResult: Pair<Int, Int>? = null

        // Loads the native library, registers the native methods and sets up the static state
        init {
            System.loadLibrary("ckmhrhlcbd")
            Loader.l(-65209156)
            Loader.l(-1772963238)
            `$ckmhrhlcbd$COI`()
        }

        @JvmStatic
        private external fun `$ckmhrhlcbd$B2cb8a605`(): Array<Any?>

        @JvmStatic
        private external fun `$ckmhrhlcbd$COI`()

        @JvmStatic
        private external fun `$ckmhrhlcbd$E2cb8a605`(target: Any?, state: Any?)

        @JvmStatic
        external fun `access$getTAG$cp`(): String?

        @JvmStatic
        external fun `access$startServiceAdapter`(service: MobileManagerService)

        external fun getBootstrapResult(): Pair<Int, Int>?

        external fun setBootstrapResult(result: Pair<Int, Int>?)
    }

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this native
        // call runs before serviceAdaptorCallback below exists.
        `$ckmhrhlcbd$E2cb8a605`(this, initState)
    }

    external override fun onCreate()

    external override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int

    external override fun onBind(intent: Intent?): IBinder

    /**
     * One callback object is created per service instance, and its init block makes one Loader.l
     * call for each instance built.
     */
    private val serviceAdaptorCallback: iServiceAdaptorCallback = object : iServiceAdaptorCallback {
        init {
            Loader.l(1877344533)
        }

        external override fun onEvent(event: MSEvent)

        external override fun onError(device: MSDevice, error: Int)

        external override fun onTerminate(device: MSDevice)

        external override fun onLog(
            logType: MSLogType,
            timestamp: Date,
            logInfo: String,
            extraData: String
        )
    }

    /**
     * The second Pair element is nullable, so callers must handle a device that comes back with no
     * activation response.
     */
    external fun startVirtualDevice(address: String) : Pair<MSDevice, MSLibre3ActivationResponse?>

    external fun startVirtualDeviceWithTimeAcceleration(address: String, timeAcceleration: Double) : Pair<MSDevice, MSLibre3ActivationResponse?>

    external fun checkPatchBootstrap()

    private external fun startPatchBootstrap()

    private external fun getWakeLock() : PowerManager.WakeLock

    private external fun startServiceAdapter()

    /**
     * Because this is an inner class, each binder keeps a reference to the service instance that
     * created it.
     */
    inner class LocalBinder: Binder() {
        external fun getService(): MobileManagerService
        init {
            Loader.l(-1950779289)
        }
    }

    private external fun startForegroundService()

    private external fun stopForegroundService()

    private external fun getServiceAdapter(): ServiceAdaptor
}
