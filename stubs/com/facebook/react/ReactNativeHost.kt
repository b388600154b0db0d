// Plain stand-in for React Native's ReactNativeHost: one context for the Application, and the
// native modules (by name) and view managers of every package it lists, as the bridge offers them
// to JavaScript.
package com.facebook.react

import android.app.Application
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

abstract class ReactNativeHost(private val application: Application) {

  val reactContext by lazy { ReactApplicationContext(application) }
  val nativeModules = LinkedHashMap<String, NativeModule>()
  val viewManagers = ArrayList<ViewManager<*, *>>()
  var mainComponentName: String? = null
    private set
  private var started = false

  protected abstract fun getPackages(): List<ReactPackage>

  /** Loads [appKey]; the first load builds the modules and view managers of every package. */
  fun startReactApplication(appKey: String?) {
    if (!started) {
      started = true
      for (reactPackage in getPackages()) {
        reactPackage.createNativeModules(reactContext).associateByTo(nativeModules) { it.getName() }
        viewManagers += reactPackage.createViewManagers(reactContext)
      }
    }
    mainComponentName = appKey
  }
}
