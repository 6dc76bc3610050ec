package backend;

/**
 * Adds diamonds to a user in the backend stand-in's store, as a recharge paid through the payment
 * service would: the payment stand-in answers unpaid, so nothing the app does adds them.
 */
public final class Diamonds {

    private Diamonds() {
    }

    public static void add(BackendServer server, String uid, int diamonds) {
        synchronized (server.store) {
            server.store.users.get(uid).diamond += diamonds;
        }
    }
}
