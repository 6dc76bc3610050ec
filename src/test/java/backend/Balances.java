package backend;

/**
 * Puts money on a user's balance in the backend stand-in's store, as a recharge paid through the
 * payment service would: the payment stand-in answers unpaid, so nothing the app does adds to it.
 */
public final class Balances {

    private Balances() {
    }

    public static void set(BackendServer server, String uid, int cents) {
        synchronized (server.store) {
            server.store.users.get(uid).balance = cents;
        }
    }
}
