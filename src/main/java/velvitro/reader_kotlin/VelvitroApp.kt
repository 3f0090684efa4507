/*
 * The application object. Its startup initializes Firebase, starts Koin with appModule, and
 * registers itself for activity lifecycle callbacks. Of those callbacks, only onActivityResumed
 * acts: it records the resumed activity in a weak reference. The companion also holds one
 * process-wide SessionState with a login flag.
 */
package velvitro.reader_kotlin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.di.appModule
import com.google.firebase.FirebaseApp
import java.lang.ref.WeakReference
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class VelvitroApp : Application(), Application.ActivityLifecycleCallbacks {

    override fun onCreate() {
        super.onCreate()
        // This runs before any activity is created, so Firebase and the Koin modules are ready
        // when the screens ask for them.
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@VelvitroApp)
            modules(appModule)
        }
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * The weak reference lets a finished activity still be garbage collected. Nothing clears it on
     * pause or destroy, so it can point to an activity that is gone, or yield null.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Whether a user has logged in during this run of the app.
     */
    class SessionState {
        @Volatile
        var loggedIn = false

        fun isLoggedIn() = loggedIn
    }

    companion object {
        /** The activity on top, as the user agent names it. */
        var currentActivity: WeakReference<Activity>? = null

        /**
         * One instance exists per process, so the flag starts false again whenever the process
         * restarts.
         */
        val sessionState = SessionState()
    }
}
