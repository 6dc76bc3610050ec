// Stand-in for the app's backend server: one booking of a service, in its in-memory store.
package backend;

final class Order {
    final String id;
    /** The uid of who booked it. */
    final String buyer;
    final Service service;
    final int number;
    /** In cents: the service's price when booked, times the number. */
    final int total;
    /** Unix seconds, as the app sends them. */
    final String startTime;
    final String remark;
    /** The room it was booked from, or null. */
    final String roomId;
    final long insertTime = System.currentTimeMillis() / 1000;
    /** 0 unpaid, 1 paid, 2 refunded. */
    int payStatus;
    /** 0 new, 1 paid and waiting to be accepted, 2 accepted, 3 started, 4 completed, 5 declined. */
    int orderStatus;

    Order(String id, String buyer, Service service, int number, String startTime, String remark, String roomId) {
        this.id = id;
        this.buyer = buyer;
        this.service = service;
        this.number = number;
        this.total = service.price * number;
        this.startTime = startTime;
        this.remark = remark;
        this.roomId = roomId;
    }
}
