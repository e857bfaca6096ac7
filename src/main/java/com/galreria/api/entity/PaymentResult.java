/*
 * Immutable payment response, because @Value makes the fields final and generates getters and an
 * all-args constructor.
 */
package com.galreria.api.entity;

import android.text.TextUtils;

import lombok.Value;

@Value
public class PaymentResult {
    private String pspReference;
    private PaymentResultCode resultCode;
    private String message;
    private String refusalReason;
    private String issueUrl;
    private String md;
    private String paRequest;

    public String getResponseMessage() {
        // Returns refusalReason when it is non-empty, and otherwise returns message, which may
        // itself be null.
        if (!TextUtils.isEmpty(refusalReason)) {
            return refusalReason;
        } else {
            return message;
        }
    }
}
