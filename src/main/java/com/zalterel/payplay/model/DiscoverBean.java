/*
 * Mutable bean for one discover section: a name, a type string and a list of ListBean offers. The
 * nested class is static, so offers can be created and filled without a DiscoverBean.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * A discover section: a named list of service offers.
 */
public class DiscoverBean {
    private String name;
    private String type;
    /**
     * The list is stored and returned by reference and stays null until setList is called.
     */
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One service offer. price is in cents; genderId 1 is male; tos is the service type.
     */
    public static class ListBean {
        private String id;
        private String uid;
        /**
         * tos is a string, while genderId in this class is an int. In ConcernBean and DynamicBean
         * genderId is text, so comparisons across beans need a conversion.
         */
        private String tos;
        private String nickname;
        private String avatar;
        private String age;
        private int genderId;
        /**
         * isAudit and ordernum are ints that start at 0 in a new offer, and the setters accept any
         * value.
         */
        private int isAudit;
        private String level;
        private int ordernum;
        /**
         * price is an int count of cents, so showing it in whole units divides by 100: 1999
         * becomes 19.99. The int range caps it at 2147483647 cents.
         */
        private int price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTos() {
            return tos;
        }

        public void setTos(String tos) {
            this.tos = tos;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getGenderId() {
            return genderId;
        }

        public void setGenderId(int genderId) {
            this.genderId = genderId;
        }

        public int getIsAudit() {
            return isAudit;
        }

        public void setIsAudit(int isAudit) {
            this.isAudit = isAudit;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(int ordernum) {
            this.ordernum = ordernum;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
