/*
 * Robolectric tests of the CalviVikMWA module and MWAActivity, driven the way the app drives them.
 * Each test starts MainActivity and takes the module from the React host. It calls a module method
 * with a recording Promise, runs the MWAActivity that call launched, and feeds its result back to
 * MainActivity so the promise settles. A wallet is present only after installWallet registers an
 * activity for the association intent. Signatures are checked with the JDK's Ed25519 against the
 * key that authorize returned.
 */
package com.calvivik.mwa

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.util.Base64
import com.calvivik.seeker.example.MainActivity
import com.calvivik.seeker.example.MainApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalviVikMWATest {

  /** What JavaScript would get back: the resolved value, or the rejection's code and message. */
  private class Answer : Promise {
    /**
     * Each resolve or reject appends one entry, and call() uses single(), so a promise settled
     * twice or never fails the test. Rejections are stored as one "code: message" string so they
     * can be compared directly.
     */
    val settled = ArrayList<Any?>()

    override fun resolve(value: Any?) {
      settled += value
    }

    override fun reject(code: String, message: String?) {
      settled += "$code: $message"
    }
  }

  private val message = "hello wallet".toByteArray()

  /** The device's part: a wallet app that takes MWA's association intent. */
  private fun installWallet() {
    // No class by this name is needed; Robolectric's package manager only has to list the
    // component so intent resolution finds it.
    val wallet = ComponentName("wallet.app", "wallet.app.AssociationActivity")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
      addActivityIfNotPresent(wallet)
      addIntentFilterForActivity(
          wallet,
          IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("solana-wallet")
          })
    }
  }

  /**
   * Creating MainActivity starts the React host, which builds the module map. Without resume, the
   * context never gets a current activity, which the NO_ACTIVITY case relies on.
   */
  private fun start(resume: Boolean = true): Pair<MainActivity, CalviVikMWA> {
    val controller = Robolectric.buildActivity(MainActivity::class.java).create()
    if (resume) controller.start().resume()
    val activity = controller.get()
    val host = (activity.application as MainApplication).reactNativeHost
    return activity to host.nativeModules.getValue("CalviVikMWA") as CalviVikMWA
  }

  /** Runs a call as the app joins it: MWAActivity answers, and its result comes back to MainActivity. */
  private fun call(activity: MainActivity, request: (Promise) -> Unit): Any? {
    val answer = Answer()
    request(answer)
    val started = shadowOf(activity).nextStartedActivityForResult.intent
    val mwa = Robolectric.buildActivity(MWAActivity::class.java, started).setup().get()
    assertTrue(mwa.isFinishing)
    // Delivering the result reaches the module through ReactActivity's delegate and the context's
    // listeners, and that is what settles the promise.
    shadowOf(activity).receiveResult(started, shadowOf(mwa).resultCode, shadowOf(mwa).resultIntent)
    return answer.settled.single()
  }

  /**
   * A rejection settles as a String, so this cast fails whenever authorize is rejected.
   */
  private fun authorize(activity: MainActivity, module: CalviVikMWA) =
      call(activity, module::authorize) as WritableMap

  private fun verify(signature: Any?, data: ByteArray, publicKey: String): Boolean {
    val x509Prefix = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00)
    // The fixed prefix is prepended so the raw 32-byte key the module returns can be read as an
    // X509EncodedKeySpec.
    val key = KeyFactory.getInstance("Ed25519")
        .generatePublic(X509EncodedKeySpec(x509Prefix + Base64.decode(publicKey, Base64.DEFAULT)))
    return Signature.getInstance("Ed25519").run {
      initVerify(key)
      update(data)
      verify(Base64.decode(signature as String, Base64.DEFAULT))
    }
  }

  @Test
  fun isWalletAvailableTellsWhetherAWalletTakesTheAssociationIntent() {
    val (_, module) = start()
    // Settled values are read right after each call, so isWalletAvailable is expected to answer
    // synchronously and to look for a wallet at every call, giving false and then true.
    val without = Answer().also(module::isWalletAvailable)
    installWallet()
    val with = Answer().also(module::isWalletAvailable)

    assertEquals(listOf(false), without.settled)
    assertEquals(listOf(true), with.settled)
  }

  @Test
  fun authorizeResolvesTheWalletsKeyAndToken() {
    installWallet()
    val (activity, module) = start()

    val result = authorize(activity, module)

    assertEquals(32, Base64.decode(result.getString("publicKey"), Base64.DEFAULT).size)
    assertTrue(result.getString("authToken")!!.isNotEmpty())
  }

  @Test
  fun mwaActivityOpensOneWalletSessionWhenResumedAgain() {
    installWallet()
    val request = Intent(RuntimeEnvironment.getApplication(), MWAActivity::class.java)
        .putExtra(MWAActivity.EXTRA_REQUEST_TYPE, MWAActivity.REQUEST_AUTHORIZE)

    // The wallet handing control back resumes MWAActivity a second time.
    val mwa = Robolectric.buildActivity(MWAActivity::class.java, request).setup().pause().resume().get()
    // Running posted main-looper tasks makes a session posted from either onResume visible before
    // the assertions.
    shadowOf(Looper.getMainLooper()).idle()

    // nextStartedActivity removes what it returns, so non-null followed by null means exactly one
    // wallet launch.
    assertNotNull(shadowOf(mwa).nextStartedActivity)
    assertNull(shadowOf(mwa).nextStartedActivity)
  }

  @Test
  fun signMessageResolvesASignatureOfTheAuthorizedKey() {
    installWallet()
    val (activity, module) = start()
    val publicKey = authorize(activity, module).getString("publicKey")!!

    val signature = call(activity) { module.signMessage(Base64.encodeToString(message, Base64.NO_WRAP), it) }

    assertTrue(verify(signature, message, publicKey))
  }

  @Test
  fun signAndSendResolvesTheTransactionsSignature() {
    installWallet()
    val (activity, module) = start()
    val publicKey = authorize(activity, module).getString("publicKey")!!

    val signature = call(activity) { module.signAndSend(Base64.encodeToString(message, Base64.NO_WRAP), it) }

    assertTrue(verify(signature, message, publicKey))
  }

  @Test
  fun unknownOrMissingRequestTypeIsInvalid() {
    // A null here puts the extra with a null value, which must be rejected the same way as an
    // unknown type.
    for (type in listOf("transfer", null)) {
      val intent = Intent(RuntimeEnvironment.getApplication(), MWAActivity::class.java)
          .putExtra(MWAActivity.EXTRA_REQUEST_TYPE, type)
      val mwa = Robolectric.buildActivity(MWAActivity::class.java, intent).setup().get()

      assertEquals(Activity.RESULT_CANCELED, shadowOf(mwa).resultCode)
      assertEquals("INVALID_REQUEST", shadowOf(mwa).resultIntent.getStringExtra("error_code"))
      assertEquals("Unknown request type", shadowOf(mwa).resultIntent.getStringExtra("error_message"))
    }
  }

  @Test
  fun moduleRejectsWithoutActivityWhileBusyAndOnCancelledResults() {
    val (_, idle) = start(resume = false)
    assertEquals(listOf("NO_ACTIVITY: No current activity available"), Answer().also(idle::authorize).settled)

    // The host built its modules once, so this is the same instance as idle; only resuming this
    // second activity gives the context a current activity.
    val (activity, module) = start()
    val first = Answer().also(module::authorize)
    val second = Answer().also(module::authorize)
    // The second call is rejected while the first stays pending.
    assertEquals(listOf("BUSY: Another authorization is in progress"), second.settled)

    val started = shadowOf(activity).nextStartedActivityForResult.intent
    shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null)
    // The first result, cancelled with no data, rejects the pending call as UNKNOWN_ERROR; the
    // later OK result must not settle it again.
    shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent())
    assertEquals(listOf("UNKNOWN_ERROR: Unknown error"), first.settled)
  }

  @Test
  fun mwaActivityReportsWalletAndRequestErrors() {
    val (activity, module) = start()
    assertEquals("WALLET_NOT_AVAILABLE: No MWA compatible wallet found", call(activity, module::authorize))

    installWallet()
    // With a wallet present, the bad payload is what fails: android.util.Base64's "bad base-64"
    // message comes back under NETWORK_ERROR.
    assertEquals("NETWORK_ERROR: bad base-64", call(activity) { module.signMessage("not base64!", it) })

    val missing = Intent(activity, MWAActivity::class.java).putExtra("request_type", "sign_message")
    val mwa = Robolectric.buildActivity(MWAActivity::class.java, missing).setup().get()
    assertEquals("Missing message", shadowOf(mwa).resultIntent.getStringExtra("error_message"))
    assertEquals("INVALID_REQUEST", shadowOf(mwa).resultIntent.getStringExtra("error_code"))
  }
}
