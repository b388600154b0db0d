/*
 * Runs one wallet request, chosen by an intent extra, and hands the outcome back to the calling
 * activity through setResult before finishing. onCreate builds the MobileWalletAdapter and an
 * ActivityResultSender, and onResume reads the request type once and dispatches to one of three
 * handlers. Each handler launches a coroutine in lifecycleScope and calls connect or transact. It
 * maps Success, NoWalletFound, Failure and thrown exceptions to either RESULT_OK with Base64 data
 * or RESULT_CANCELED with an error code and message. Each branch ends in finish, so the activity
 * serves a single request.
 */
package com.calvivik.mwa

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import com.solana.mobilewalletadapter.clientlib.ConnectionIdentity
import com.solana.mobilewalletadapter.clientlib.MobileWalletAdapter
import com.solana.mobilewalletadapter.clientlib.TransactionResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Activity for MWA interactions
 *
 * This activity handles MWA flows for wallet interactions
 * and returns the outcome as the activity result.
 */
class MWAActivity : ComponentActivity() {

    /**
     * Assigned in onCreate, which always runs before onResume starts a handler, so the handlers
     * never see it uninitialized.
     */
    private lateinit var walletAdapter: MobileWalletAdapter
    private lateinit var sender: ActivityResultSender

    // The wallet handing control back resumes this activity again while its request still runs,
    // so only the first resume starts the request.
    private var requestStarted = false

    /**
     * Callers put EXTRA_REQUEST_TYPE and, for the two signing requests, the matching Base64
     * payload extra.
     */
    companion object {
        const val EXTRA_REQUEST_TYPE = "request_type"
        const val EXTRA_MESSAGE_BASE64 = "message_base64"
        const val EXTRA_TX_BASE64 = "tx_base64"

        /**
         * A RESULT_OK intent carries public_key and auth_token for authorize, or signature for the
         * signing requests. A RESULT_CANCELED intent carries error_code and error_message.
         */
        const val RESULT_PUBLIC_KEY = "public_key"
        const val RESULT_AUTH_TOKEN = "auth_token"
        const val RESULT_SIGNATURE = "signature"
        const val RESULT_ERROR_CODE = "error_code"
        const val RESULT_ERROR_MESSAGE = "error_message"

        /**
         * Accepted values of EXTRA_REQUEST_TYPE; any other value, or a missing extra, ends with
         * INVALID_REQUEST.
         */
        const val REQUEST_AUTHORIZE = "authorize"
        const val REQUEST_SIGN_MESSAGE = "sign_message"
        const val REQUEST_SIGN_AND_SEND = "sign_and_send"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize MWA
        val identityUri = Uri.parse("https://wallet-app.example")
        val iconUri = Uri.parse("favicon.ico")
        val identityName = "CalviVik Seeker"

        // The same identity is sent to the wallet by every connect and transact call made through
        // this adapter.
        walletAdapter = MobileWalletAdapter(
            connectionIdentity = ConnectionIdentity(identityUri, iconUri, identityName)
        )

        sender = ActivityResultSender(this)
    }

    override fun onResume() {
        super.onResume()
        // Set before dispatching, so a second resume returns here even while the first request's
        // coroutine is still suspended.
        if (requestStarted) return
        requestStarted = true

        val requestType = intent.getStringExtra(EXTRA_REQUEST_TYPE)

        // A missing extra gives null, which matches no branch and falls to else.
        when (requestType) {
            REQUEST_AUTHORIZE -> handleAuthorize()
            REQUEST_SIGN_MESSAGE -> handleSignMessage()
            REQUEST_SIGN_AND_SEND -> handleSignAndSend()
            else -> {
                setErrorResult("INVALID_REQUEST", "Unknown request type")
                finish()
            }
        }
    }

    /**
     * Handle authorization request
     */
    private fun handleAuthorize() {
        // The coroutine is bound to this activity's lifecycle and is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                // Suspends until the wallet returns control, then yields one of the three
                // TransactionResult cases handled below.
                val result = walletAdapter.connect(sender)

                when (result) {
                    is TransactionResult.Success -> {
                        val authResult = result.authResult
                        // Only the first authorized account is reported. An empty account list
                        // makes first() throw, which the generic catch turns into NETWORK_ERROR.
                        val publicKey = authResult.accounts.first().publicKey
                        // NO_WRAP keeps the string free of line breaks; a 32-byte key becomes 44
                        // characters.
                        val publicKeyBase64 = Base64.encodeToString(publicKey, Base64.NO_WRAP)

                        val resultIntent = Intent().apply {
                            putExtra(RESULT_PUBLIC_KEY, publicKeyBase64)
                            // A null token is stored as an empty string, so the extra is present
                            // on every success.
                            putExtra(RESULT_AUTH_TOKEN, authResult.authToken ?: "")
                        }

                        setResult(RESULT_OK, resultIntent)
                        finish()
                    }
                    is TransactionResult.NoWalletFound -> {
                        setErrorResult("WALLET_NOT_AVAILABLE", "No MWA compatible wallet found")
                        finish()
                    }
                    is TransactionResult.Failure -> {
                        setErrorResult("NETWORK_ERROR", result.e.message ?: "Unknown error")
                        finish()
                    }
                }
            } catch (e: CancellationException) {
                setErrorResult("USER_CANCELLED", "User cancelled authorization")
                finish()
            } catch (e: Exception) {
                setErrorResult("NETWORK_ERROR", e.message ?: "Unknown error")
                finish()
            }
        }
    }

    /**
     * Handle sign message request
     */
    private fun handleSignMessage() {
        val messageBase64 = intent.getStringExtra(EXTRA_MESSAGE_BASE64)

        // A missing payload fails before any wallet is contacted.
        if (messageBase64 == null) {
            setErrorResult("INVALID_REQUEST", "Missing message")
            finish()
            return
        }

        lifecycleScope.launch {
            try {
                // Decoding inside the try means malformed Base64 throws and ends as NETWORK_ERROR.
                // DEFAULT also tolerates wrapped input.
                val messageBytes = Base64.decode(messageBase64, Base64.DEFAULT)

                // The block runs after the library has authorized, and it.accounts comes from that
                // authorization.
                val result = walletAdapter.transact(sender) {
                    val accounts = it.accounts
                    // Signs with the first account only, mirroring handleAuthorize.
                    val publicKey = accounts.first().publicKey

                    // Sign the message
                    signMessagesDetached(
                        messages = arrayOf(messageBytes),
                        addresses = arrayOf(publicKey)
                    )
                }

                when (result) {
                    is TransactionResult.Success -> {
                        // One message was sent, so its first signature is taken. A null messages
                        // list yields null, while an empty list makes first() throw and is caught
                        // below.
                        val signature = result.payload.messages?.first()?.signatures?.first()

                        if (signature != null) {
                            val signatureBase64 = Base64.encodeToString(signature, Base64.NO_WRAP)

                            val resultIntent = Intent().apply {
                                putExtra(RESULT_SIGNATURE, signatureBase64)
                            }

                            setResult(RESULT_OK, resultIntent)
                        } else {
                            setErrorResult("NETWORK_ERROR", "No signature returned")
                        }

                        // Shared by both branches, so the activity finishes whether or not a
                        // signature came back.
                        finish()
                    }
                    is TransactionResult.NoWalletFound -> {
                        setErrorResult("WALLET_NOT_AVAILABLE", "No MWA compatible wallet found")
                        finish()
                    }
                    is TransactionResult.Failure -> {
                        setErrorResult("NETWORK_ERROR", result.e.message ?: "Unknown error")
                        finish()
                    }
                }
            } catch (e: CancellationException) {
                setErrorResult("USER_CANCELLED", "User cancelled signing")
                finish()
            } catch (e: Exception) {
                setErrorResult("NETWORK_ERROR", e.message ?: "Unknown error")
                finish()
            }
        }
    }

    /**
     * Handle sign and send transaction request
     */
    private fun handleSignAndSend() {
        // Same validation as handleSignMessage, for the transaction payload.
        val txBase64 = intent.getStringExtra(EXTRA_TX_BASE64)

        if (txBase64 == null) {
            setErrorResult("INVALID_REQUEST", "Missing transaction")
            finish()
            return
        }

        lifecycleScope.launch {
            try {
                val txBytes = Base64.decode(txBase64, Base64.DEFAULT)

                // Unlike handleSignMessage, no account is selected here; the transaction bytes are
                // passed through as given.
                val result = walletAdapter.transact(sender) {
                    // Sign and send transaction
                    signAndSendTransactions(arrayOf(txBytes))
                }

                when (result) {
                    is TransactionResult.Success -> {
                        // Takes the signature for the single submitted transaction; a null list
                        // leads to the "No signature returned" error.
                        val signature = result.payload.signatures?.first()

                        if (signature != null) {
                            val signatureBase64 = Base64.encodeToString(signature, Base64.NO_WRAP)

                            val resultIntent = Intent().apply {
                                putExtra(RESULT_SIGNATURE, signatureBase64)
                            }

                            setResult(RESULT_OK, resultIntent)
                        } else {
                            setErrorResult("NETWORK_ERROR", "No signature returned")
                        }

                        finish()
                    }
                    is TransactionResult.NoWalletFound -> {
                        setErrorResult("WALLET_NOT_AVAILABLE", "No MWA compatible wallet found")
                        finish()
                    }
                    is TransactionResult.Failure -> {
                        setErrorResult("NETWORK_ERROR", result.e.message ?: "Unknown error")
                        finish()
                    }
                }
            } catch (e: CancellationException) {
                setErrorResult("USER_CANCELLED", "User cancelled transaction")
                finish()
            } catch (e: Exception) {
                setErrorResult("NETWORK_ERROR", e.message ?: "Unknown error")
                finish()
            }
        }
    }

    /**
     * Set error result
     */
    private fun setErrorResult(code: String, message: String) {
        // Only records the result. Each caller calls finish itself, and the last setResult before
        // finish is what the caller receives.
        val resultIntent = Intent().apply {
            putExtra(RESULT_ERROR_CODE, code)
            putExtra(RESULT_ERROR_MESSAGE, message)
        }

        // RESULT_CANCELED marks every error, so callers read error_code to tell USER_CANCELLED
        // from other failures.
        setResult(RESULT_CANCELED, resultIntent)
    }
}
