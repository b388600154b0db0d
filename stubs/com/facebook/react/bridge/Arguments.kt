// Plain stand-in for React Native's Arguments: makes the maps that go back to JavaScript.
package com.facebook.react.bridge

object Arguments {
  fun createMap(): WritableMap = WritableMap()
}
