/*
 * Consent dialog that reports the user's choice through PrivacyCallback: agree calls onAgreement
 * and disagree calls onDisAgreement.
 */
package com.example.paidkyb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PrivacyDialog extends DialogFragment {

    private PrivacyCallback privacyCallback;

    public static PrivacyDialog newInstance() {
        PrivacyDialog dialog = new PrivacyDialog();
        // Not cancelable, so back or outside taps cannot close it without a choice.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setPrivacyCallback(PrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
    }

    /**
     * Both listeners call privacyCallback directly, so setPrivacyCallback must run before either
     * button can be tapped.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setPositiveButton(R.string.agree, (d, which) -> privacyCallback.onAgreement())
                .setNegativeButton(R.string.disagree, (d, which) -> privacyCallback.onDisAgreement())
                .create();
    }

    public interface PrivacyCallback {
        void onAgreement();

        void onDisAgreement();
    }
}
