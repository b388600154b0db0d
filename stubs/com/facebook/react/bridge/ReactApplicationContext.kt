// Plain stand-in for React Native's ReactApplicationContext: the Application's context that knows
// the resumed activity and hands activity results to every registered listener.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

class ReactApplicationContext(base: Context) : ContextWrapper(base) {

  var currentActivity: Activity? = null
    private set
  private val activityEventListeners = ArrayList<ActivityEventListener>()

  fun addActivityEventListener(listener: ActivityEventListener) {
    activityEventListeners += listener
  }

  fun onHostResume(activity: Activity) {
    currentActivity = activity
  }

  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    activityEventListeners.forEach { it.onActivityResult(activity, requestCode, resultCode, data) }
  }
}
