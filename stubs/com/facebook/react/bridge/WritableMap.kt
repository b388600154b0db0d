// Plain stand-in for React Native's WritableMap: a map that JavaScript reads back.
package com.facebook.react.bridge

class WritableMap {
  private val values = HashMap<String, String?>()

  fun putString(key: String, value: String?) {
    values[key] = value
  }

  fun getString(key: String): String? = values[key]
}
