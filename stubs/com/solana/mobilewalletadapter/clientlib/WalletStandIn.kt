// Plain stand-in for the wallet app at the other end of Mobile Wallet Adapter (another program on
// the device): one Ed25519 account, made once, that authorizes a dApp and signs for it. It sends
// no transaction, as no cluster is here.
package com.solana.mobilewalletadapter.clientlib

import java.security.KeyPairGenerator
import java.security.Signature
import java.util.UUID

object WalletStandIn {

  private val keyPair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()

  // The raw 32-byte key ends its X.509 encoding.
  private val publicKey = keyPair.public.encoded.takeLast(32).toByteArray()

  fun authorize(identity: ConnectionIdentity) =
      AuthorizationResult(UUID.randomUUID().toString(), listOf(AuthorizedAccount(publicKey)))

  fun signMessagesDetached(messages: Array<ByteArray>, addresses: Array<ByteArray>): SignMessagesResult {
    require(addresses.all { it.contentEquals(publicKey) }) { "Address is not authorized" }
    return SignMessagesResult(messages.map { SignedMessage(it, arrayOf(sign(it))) }.toTypedArray())
  }

  fun signAndSendTransactions(transactions: Array<ByteArray>) =
      SignAndSendTransactionsResult(transactions.map(::sign).toTypedArray())

  private fun sign(bytes: ByteArray): ByteArray =
      Signature.getInstance("Ed25519").run {
        initSign(keyPair.private)
        update(bytes)
        sign()
      }
}
