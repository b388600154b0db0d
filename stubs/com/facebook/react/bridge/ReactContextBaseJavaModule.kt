// Plain stand-in for React Native's ReactContextBaseJavaModule: a native module on a context.
package com.facebook.react.bridge

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule
