// Small working replacement for the Mobile Wallet Adapter client library's results: how a session
// ended, and what the wallet answered.
package com.solana.mobilewalletadapter.clientlib

sealed class TransactionResult<out T> {
  class Success<T>(val payload: T, val authResult: AuthorizationResult) : TransactionResult<T>()

  class NoWalletFound(val message: String) : TransactionResult<Nothing>()

  class Failure(val e: Exception) : TransactionResult<Nothing>()
}

class AuthorizedAccount(val publicKey: ByteArray)

class AuthorizationResult(val authToken: String, val accounts: List<AuthorizedAccount>)

class SignedMessage(val message: ByteArray, val signatures: Array<ByteArray>)

class SignMessagesResult(val messages: Array<SignedMessage>)

class SignAndSendTransactionsResult(val signatures: Array<ByteArray>)
