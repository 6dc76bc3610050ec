/*
 * Pairs a group name with its categories. The list is stored and returned by reference and stays
 * null until setList is called.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * A named group of categories.
 */
public class CategoryParent {
    private String name;
    private List<Category> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getList() {
        return list;
    }

    public void setList(List<Category> list) {
        this.list = list;
    }
}
