// Plain stand-in for React Native's ReactActivityDelegate: it loads the main component through the
// Application's React host and hands the activity's resume and results to the host's context.
package com.facebook.react

import android.content.Intent
import android.os.Bundle

open class ReactActivityDelegate(private val activity: ReactActivity, private val mainComponentName: String?) {

  private val reactNativeHost: ReactNativeHost
    get() = (activity.application as ReactApplication).reactNativeHost

  open fun onCreate(savedInstanceState: Bundle?) {
    reactNativeHost.startReactApplication(mainComponentName)
  }

  open fun onResume() {
    reactNativeHost.reactContext.onHostResume(activity)
  }

  open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    reactNativeHost.reactContext.onActivityResult(activity, requestCode, resultCode, data)
  }
}
