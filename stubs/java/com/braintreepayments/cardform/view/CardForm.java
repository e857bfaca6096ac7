// Stand-in for Braintree card-form (com.braintreepayments.cardform.view): only the field-status
// constants the app hands to DropInRequest.
package com.braintreepayments.cardform.view;

public class CardForm {
    public static final int FIELD_REQUIRED = 2;

    private CardForm() {
    }
}
