/*
 * Robolectric tests of MainActivity under MainApplication: the theme it uses, the React host it
 * starts with its main component and modules, and how back is handled on different Android
 * versions.
 */
package com.calvivik.seeker.example

import android.os.Build
import com.facebook.react.ReactApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  @Test
  fun startLoadsMainComponentWithTheMwaModule() {
    val activity = start()

    assertEquals(R.style.AppTheme, activity.themeResId)
    assertEquals("AppTheme", activity.resources.getResourceEntryName(activity.themeResId))
    val host = (activity.application as ReactApplication).reactNativeHost
    assertTrue(activity.application is MainApplication)
    assertEquals("main", host.mainComponentName)
    // Exactly one module and no view managers, since CalviVikMWAPackage is the host's only
    // package.
    assertEquals(setOf("CalviVikMWA"), host.nativeModules.keys)
    assertTrue(host.viewManagers.isEmpty())
  }

  @Test
  fun backFinishesOnSAndAbove() {
    val activity = start()

    activity.onBackPressed()

    assertTrue(activity.isFinishing)
    assertFalse(shadowOf(activity).isTaskMovedToBack)
  }

  @Test
  fun backMovesTheRootTaskBackOnRAndBelow() {
    val activity = start()
    // SDK_INT changes after the activity has started, so the version has to be read when back is
    // pressed; on R, back moves the task back instead of finishing.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)

    activity.onBackPressed()

    assertTrue(shadowOf(activity).isTaskMovedToBack)
    assertFalse(activity.isFinishing)
  }
}
