/*
 * Serves as the React application for the app: its host lists CalviVikMWAPackage alone, so every
 * native module JavaScript can reach comes from that package.
 */
package com.calvivik.seeker.example

import android.app.Application
import com.calvivik.mwa.CalviVikMWAPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(CalviVikMWAPackage())
      }
}
