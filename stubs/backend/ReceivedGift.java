// Stand-in for the app's backend server: gifts a user received in one sending, as gift/giftlog
// lists them (kept per receiver in Store.giftsReceived; gift/multiBuyGift adds one per receiver),
// with the sender, the room and the time that the room rank counts.
package backend;

final class ReceivedGift {
    /** The gift's image, name and price. */
    final String url;
    final String title;
    final int price;
    final int count;
    /** The sender's uid, the IM room id it was sent in (null outside rooms), and when (ms). */
    final String from;
    final String roomId;
    final long time;

    ReceivedGift(String url, String title, int price, int count, String from, String roomId, long time) {
        this.url = url;
        this.title = title;
        this.price = price;
        this.count = count;
        this.from = from;
        this.roomId = roomId;
        this.time = time;
    }
}
