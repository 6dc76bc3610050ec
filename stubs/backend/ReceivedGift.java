// Stand-in for the app's backend server: gifts a user received in one sending, as gift/giftlog
// lists them (kept per receiver in Store.giftsReceived; a gift sent in a room adds one).
package backend;

final class ReceivedGift {
    /** The gift's image, name and price. */
    final String url;
    final String title;
    final int price;
    final int count;

    ReceivedGift(String url, String title, int price, int count) {
        this.url = url;
        this.title = title;
        this.price = price;
        this.count = count;
    }
}
