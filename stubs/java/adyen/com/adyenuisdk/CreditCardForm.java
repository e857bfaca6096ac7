// Stand-in for the Adyen UI SDK (adyen.com.adyenuisdk): a card form View (number, expiry, CVC fields)
// that accepts no card: validate() is false, so no payment starts, unless a test's own call set a card
// through with CreditCardForm.acceptNextCard (used once).
package adyen.com.adyenuisdk;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import adyen.com.adyenpaysdk.pojo.CardPaymentData;

public class CreditCardForm extends LinearLayout {
    private static String nextCardPayload;

    private final EditText numberField;
    private String acceptedPayload;

    public CreditCardForm(Context context) {
        this(context, null);
    }

    public CreditCardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        numberField = field(context, "Card number");
        field(context, "MM/YY");
        field(context, "CVC");
    }

    private EditText field(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    /** Stand-in hook for a test: the next validate() passes and buildCardData() carries this payload. */
    public static synchronized void acceptNextCard(String serializedCardPayload) {
        nextCardPayload = serializedCardPayload;
    }

    public boolean validate() {
        synchronized (CreditCardForm.class) {
            if (nextCardPayload != null) {
                acceptedPayload = nextCardPayload;
                nextCardPayload = null;
            }
        }
        if (acceptedPayload == null) {
            numberField.setError("Card payments are not available");
            return false;
        }
        return true;
    }

    /** The card data of the last passed validate(); null when none passed. */
    public CardPaymentData buildCardData() {
        if (acceptedPayload == null) {
            return null;
        }
        CardPaymentData data = new CardPaymentData(acceptedPayload);
        acceptedPayload = null;
        return data;
    }
}
