// Stand-in for the Adyen pay SDK (adyen.com.adyenpaysdk): keeps the public key; encrypts nothing.
package adyen.com.adyenpaysdk;

public class Adyen {
    private static final Adyen instance = new Adyen();

    private String publicKey;

    private Adyen() {
    }

    public static Adyen getInstance() {
        return instance;
    }

    public synchronized void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
