/*
 * Carries an order notice. The int command tells a new order from a status change, and the nested
 * InfoBean holds the order itself. Here the order status is an int, unlike the String in
 * OrderBean, and the times are numeric text that must be parsed before any comparison.
 */
package com.zalterel.payplay.model;

/**
 * An order notice: command 300 a new order, 100 a status change.
 */
public class NotificationOrder {
    /**
     * The listed codes are 300 and 100. The default 0 matches neither, so an unset notice selects
     * no branch.
     */
    private int command;
    private InfoBean info;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The order a notice is about. Times are numeric strings.
     */
    public static class InfoBean {
        private String id;
        /**
         * The status is an int here but a String in OrderBean, so moving between the two classes
         * needs a conversion, e.g. 2 to "2".
         */
        private int orderStatus;
        private String type;
        /**
         * The times are numeric text, so ordering them as strings can go wrong when lengths
         * differ: "99" sorts after "100". Parse them to long before comparing.
         */
        private String startTime;
        private String remark;
        private String insertTime;
        private String roomId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(String insertTime) {
            this.insertTime = insertTime;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
    }
}
