/*
 * Screen operations the card presenters call: progress, receipt, error panel, success dialog and
 * CVC help.
 */
package com.galreria.payments;

interface NewCardView {

    void showProgress(boolean show);

    void showReceipt(ReceiptViewModel viewModel);

    void showErrorMessage(String title, String message);

    void hideErrorMessage();

    void showGenericErrorMessage();

    void showPaymentSuccessDialog(PaymentsSuccessViewModel viewModel);

    void showCVVHelp();
}
