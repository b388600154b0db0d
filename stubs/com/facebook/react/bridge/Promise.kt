// Plain stand-in for React Native's Promise: how a native method answers JavaScript.
package com.facebook.react.bridge

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?)
}
