/*
 * A generic envelope for an API reply: a numeric state, a description string, a payload of type T
 * and a total count, each with a plain getter and setter.
 */
package com.fendevel.watch.entity;

/**
 * 接口返回数据：state 1 为成功，description 为说明，data 为内容
 */
public class QTResultData<T> {

    private int state;

    private String description;

    private T data;

    /**
     * Held apart from data, so it need not equal the size of the payload.
     */
    private int totalCount;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
