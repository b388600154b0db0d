// Plain stand-in for React Native's ReactMethod: marks a method that JavaScript may call.
package com.facebook.react.bridge

@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod
