/*
 * Registers the module with React Native: each call builds a new CalviVikMWA bound to the given
 * context.
 */
package com.calvivik.mwa

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * CalviVikMWA is the only native module registered, and no view managers are provided.
 */
class CalviVikMWAPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules = mutableListOf<NativeModule>()
        // Constructing the module also registers it as an activity listener on this context.
        modules.add(CalviVikMWA(reactContext))
        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        return mutableListOf()
    }
}
