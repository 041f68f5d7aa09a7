/*
 * A book category tree node: an id, a name, and children listing the second-level categories under
 * a first-level one, which callers can read here but not set.
 */
package com.fendevel.watch.entity;

import java.util.List;

/**
 * 有声书分类，一级分类的 children 为其二级分类
 */
public class QTBookCategory {

    private int catId;

    private String catName;

    private List<QTBookCategory> children;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public List<QTBookCategory> getChildren() {
        return children;
    }
}
