// Stand-in for the Adyen pay SDK (adyen.com.adyenpaysdk.pojo): card data for a payment. The stand-in
// card form only builds one when a test set a card through; serialize() hands on that test's payload.
package adyen.com.adyenpaysdk.pojo;

import java.util.Date;

public class CardPaymentData {
    private final String payload;
    private Date generationTime;

    public CardPaymentData(String payload) {
        this.payload = payload;
    }

    public void setGenerationTime(Date generationTime) {
        this.generationTime = generationTime;
    }

    public String serialize() {
        return payload;
    }
}
