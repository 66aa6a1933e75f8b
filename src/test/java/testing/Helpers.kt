/*
 * Shared helpers for the Robolectric tests: the current App and its default preferences, overlay
 * permission, activity launch, main-looper control, a held billing purchase and the queue of
 * started services. Main-looper tasks run only when a test idles the looper, so helpers that wait
 * drive it themselves.
 */
package testing

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.example.myapplication2.App
import com.example.myapplication2.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings

/**
 * The cast fails unless the test application class is App.
 */
fun app(): App = RuntimeEnvironment.getApplication() as App

fun prefs() = PreferenceManager.getDefaultSharedPreferences(app())

/** Overlay permission on; Robolectric already allows writing settings and notifications. */
fun grantPermissions() = ShadowSettings.setCanDrawOverlays(true)

fun launch(intent: Intent? = null): ActivityController<MainActivity> {
    // The lifecycle library keeps its view-model factory, with the Application of its first use, in a
    // static field; each test has a new Application
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // setup() brings the activity to resumed and visible before the controller is returned.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/**
 * Runs only tasks that are already due; delayed tasks need idleFor.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds, while coroutines finish on other threads. */
fun waitUntil(done: () -> Boolean) {
    // Allows at most 500 rounds of idle and a 10 ms sleep, about five seconds, before failing the
    // test.
    repeat(500) {
        idle()
        if (done()) return
        // The sleep gives other threads time to post their results to the main looper, and the
        // next idle runs them.
        Thread.sleep(10)
    }
    fail("condition not reached")
}

/** The stand-in store holds the pro purchase, which the app finds when its screen resumes. */
fun holdProPurchase() = BillingClient.holdForTest(Purchase("""{"productId":"pro"}""", ""))

/** The next service that the app asked to start, with its action. */
fun nextStartedService(): Intent? = shadowOf(app()).nextStartedService
