// Plain stand-in for React Native's ViewManager: no views are drawn here.
package com.facebook.react.uimanager

abstract class ViewManager<T, C>
