/*
 * Exposes Mobile Wallet Adapter calls to JavaScript as promise-based methods, each of which starts
 * MWAActivity for a result with a "request_type" extra and any payload. The result comes back
 * through onActivityResult, where the request code picks which stored promise to settle from the
 * returned string extras. Authorize, sign-message and sign-and-send each keep their own
 * pending-promise slot. A second call of the same kind is rejected with BUSY while the first is
 * pending, but calls of different kinds can overlap.
 */
package com.calvivik.mwa

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap

class CalviVikMWA(private val reactContext: ReactApplicationContext) : 
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    /**
     * Each slot holds the one pending promise of its kind; it is set just before the activity
     * launch and cleared in onActivityResult before the promise is settled, which frees the slot
     * for the next call.
     */
    private var authorizePromise: Promise? = null
    private var signMessagePromise: Promise? = null
    private var signAndSendPromise: Promise? = null

    companion object {
        /**
         * These codes route results in onActivityResult to the matching slot, so each must be
         * distinct.
         */
        private const val REQUEST_CODE_AUTHORIZE = 1001
        private const val REQUEST_CODE_SIGN_MESSAGE = 1002
        private const val REQUEST_CODE_SIGN_AND_SEND = 1003
    }

    init {
        // Without this registration, onActivityResult would never run and every stored promise
        // would stay pending.
        reactContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        // JavaScript reaches the module through this name.
        return "CalviVikMWA"
    }

    @ReactMethod
    fun isWalletAvailable(promise: Promise) {
        // Resolves true if any installed activity can handle a VIEW intent for this URI scheme,
        // and false otherwise; it never rejects.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("solana-wallet:"))
        promise.resolve(intent.resolveActivity(reactContext.packageManager) != null)
    }

    @ReactMethod
    fun authorize(promise: Promise) {
        val activity = reactContext.currentActivity
        // This check runs before the busy check, so a missing activity never occupies the slot.
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "No current activity available")
            return
        }

        // Store promise for later resolution
        if (authorizePromise != null) {
            // The new promise is rejected, and the pending one is left untouched.
            promise.reject("BUSY", "Another authorization is in progress")
            return
        }
        authorizePromise = promise

        // Launch MWA Activity
        val intent = Intent(activity, MWAActivity::class.java).apply {
            putExtra("request_type", "authorize")
        }
        activity.startActivityForResult(intent, REQUEST_CODE_AUTHORIZE)
    }

    @ReactMethod
    fun signMessage(messageBase64: String, promise: Promise) {
        val activity = reactContext.currentActivity
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "No current activity available")
            return
        }

        if (signMessagePromise != null) {
            promise.reject("BUSY", "Another signing operation is in progress")
            return
        }
        signMessagePromise = promise

        val intent = Intent(activity, MWAActivity::class.java).apply {
            putExtra("request_type", "sign_message")
            putExtra("message_base64", messageBase64)
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SIGN_MESSAGE)
    }

    @ReactMethod
    fun signAndSend(txBase64: String, promise: Promise) {
        val activity = reactContext.currentActivity
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "No current activity available")
            return
        }

        if (signAndSendPromise != null) {
            promise.reject("BUSY", "Another transaction is in progress")
            return
        }
        signAndSendPromise = promise

        val intent = Intent(activity, MWAActivity::class.java).apply {
            putExtra("request_type", "sign_and_send")
            putExtra("tx_base64", txBase64)
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SIGN_AND_SEND)
    }

    // Activity Event Listener
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored.
        when (requestCode) {
            REQUEST_CODE_AUTHORIZE -> {
                // A result with no pending promise is dropped. The slot is cleared first so that a
                // repeated delivery cannot settle the same promise twice.
                val promise = authorizePromise ?: return
                authorizePromise = null

                // Success needs both RESULT_OK and a non-null intent; RESULT_OK with null data
                // falls through to the rejection branch.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val publicKey = data.getStringExtra("public_key")
                    val authToken = data.getStringExtra("auth_token")
                    
                    val result: WritableMap = Arguments.createMap().apply {
                        // A missing extra is stored as a null value in the map.
                        putString("publicKey", publicKey)
                        putString("authToken", authToken)
                    }
                    promise.resolve(result)
                } else {
                    // For example, a cancelled result with no data rejects with code
                    // "UNKNOWN_ERROR" and message "Unknown error".
                    val errorCode = data?.getStringExtra("error_code") ?: "UNKNOWN_ERROR"
                    val errorMessage = data?.getStringExtra("error_message") ?: "Unknown error"
                    promise.reject(errorCode, errorMessage)
                }
            }
            REQUEST_CODE_SIGN_MESSAGE -> {
                val promise = signMessagePromise ?: return
                signMessagePromise = null

                if (resultCode == Activity.RESULT_OK && data != null) {
                    val signature = data.getStringExtra("signature")
                    // Resolves with the signature string, which is null if the extra is absent.
                    promise.resolve(signature)
                } else {
                    val errorCode = data?.getStringExtra("error_code") ?: "UNKNOWN_ERROR"
                    val errorMessage = data?.getStringExtra("error_message") ?: "Unknown error"
                    promise.reject(errorCode, errorMessage)
                }
            }
            REQUEST_CODE_SIGN_AND_SEND -> {
                val promise = signAndSendPromise ?: return
                signAndSendPromise = null

                if (resultCode == Activity.RESULT_OK && data != null) {
                    val signature = data.getStringExtra("signature")
                    // The same rules as for signMessage apply here; only the slot and request code
                    // differ.
                    promise.resolve(signature)
                } else {
                    val errorCode = data?.getStringExtra("error_code") ?: "UNKNOWN_ERROR"
                    val errorMessage = data?.getStringExtra("error_message") ?: "Unknown error"
                    promise.reject(errorCode, errorMessage)
                }
            }
        }
    }

    /**
     * ActivityEventListener requires this method; it has no effect here.
     */
    override fun onNewIntent(intent: Intent) {
        // Not used for MWA
    }
}
