/*
 * Relays the VoucherListDialog's dismiss event to the callback stored on its
 * VoucherDialogController. The callback is read at dismissal time and skipped when null.
 */
package com.norvinor.sdk.dialog;

import android.content.DialogInterface;

class VoucherDismissListener implements DialogInterface.OnDismissListener {

  final VoucherDialogController owner;

  VoucherDismissListener(VoucherDialogController owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (owner.dismissCallback != null) {
      owner.dismissCallback.onDismiss();
    }
  }
}
