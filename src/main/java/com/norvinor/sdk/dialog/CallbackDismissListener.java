/*
 * Forwards the platform dialog's dismiss event to whatever callback its owning DialogController
 * holds at dismissal time, and does nothing when none is set.
 */
package com.norvinor.sdk.dialog;

import android.content.DialogInterface;

class CallbackDismissListener implements DialogInterface.OnDismissListener {

  final DialogController owner;

  CallbackDismissListener(DialogController owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (owner.dismissCallback != null) {
      owner.dismissCallback.onDismiss();
    }
  }
}
