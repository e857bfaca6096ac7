/*
 * Chooses the card payment presenter from the screen's launch arguments.
 */
package com.galreria.payments;

import com.galreria.util.bundle.ArgumentsProvider;

interface NewCardPresenterFactory {
    NewCardPresenter create(ArgumentsProvider argumentsProvider);
}
