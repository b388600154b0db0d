// Small working replacement for the Mobile Wallet Adapter client library's MobileWalletAdapter
// (no registry here serves the library): it starts the association intent, has the wallet
// authorize the dApp identity and runs the session's block against that wallet.
package com.solana.mobilewalletadapter.clientlib

import android.content.Intent
import android.net.Uri

class MobileWalletAdapter(private val connectionIdentity: ConnectionIdentity) {

  fun connect(sender: ActivityResultSender): TransactionResult<Unit> = transact(sender) {}

  fun <T> transact(
      sender: ActivityResultSender,
      block: WalletStandIn.(AuthorizationResult) -> T
  ): TransactionResult<T> {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("solana-wallet:/v1/associate/local"))
    if (intent.resolveActivity(sender.rootActivity.packageManager) == null) {
      return TransactionResult.NoWalletFound("No wallet takes the association intent")
    }
    sender.startActivityForResult(intent)
    return try {
      val authResult = WalletStandIn.authorize(connectionIdentity)
      TransactionResult.Success(WalletStandIn.block(authResult), authResult)
    } catch (e: Exception) {
      TransactionResult.Failure(e)
    }
  }
}
