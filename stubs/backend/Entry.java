// Stand-in for the app's backend server: one change of a user's gold coins or bonus points, kept so
// that the points history (user/getBonusPointsLog) can list a day's entries.
package backend;

final class Entry {
    final String uid;
    /** Bonus points; else gold coins. */
    final boolean points;
    final int amount;
    final String des;
    /** When it was made (ms). */
    final long time;

    Entry(String uid, boolean points, int amount, String des, long time) {
        this.uid = uid;
        this.points = points;
        this.amount = amount;
        this.des = des;
        this.time = time;
    }
}
