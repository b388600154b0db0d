// Small working replacement for the Mobile Wallet Adapter client library's ConnectionIdentity:
// the dApp identity that the wallet authorizes.
package com.solana.mobilewalletadapter.clientlib

import android.net.Uri

class ConnectionIdentity(val identityUri: Uri, val iconUri: Uri, val identityName: String)
