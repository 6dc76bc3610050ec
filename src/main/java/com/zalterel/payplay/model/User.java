/*
 * Holds an id and a nickname, exposed through getName and setName.
 */
package com.zalterel.payplay.model;

public class User {
    Long id;
    String nickname;

    public String getName(){
        return nickname;
    }

    public void setName(String nickname){
        this.nickname = nickname;
    }

}
