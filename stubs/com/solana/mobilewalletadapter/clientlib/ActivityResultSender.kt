// Small working replacement for the Mobile Wallet Adapter client library's ActivityResultSender
// (no registry here serves the library): it registers its launcher on the activity when it is
// created, and starts the wallet's association intent through it.
package com.solana.mobilewalletadapter.clientlib

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

class ActivityResultSender(val rootActivity: ComponentActivity) {

  // The wallet's activity result carries nothing that the session needs.
  private val launcher =
      rootActivity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

  fun startActivityForResult(intent: Intent) = launcher.launch(intent)
}
