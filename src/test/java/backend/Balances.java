package backend;

/**
 * Puts money on a user's balance, or adds diamonds, in the backend stand-in's store, as a recharge
 * paid through the payment service would: the payment stand-in answers unpaid, so nothing the app
 * does adds to them.
 */
public final class Balances {

    private Balances() {
    }

    public static void set(BackendServer server, String uid, int cents) {
        synchronized (server.store) {
            server.store.users.get(uid).balance = cents;
        }
    }

    public static void diamonds(BackendServer server, String uid, int diamonds) {
        synchronized (server.store) {
            server.store.users.get(uid).diamond += diamonds;
        }
    }
}
