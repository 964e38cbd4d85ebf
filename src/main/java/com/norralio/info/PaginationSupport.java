/*
 * Generic page wrapper whose items type T is chosen by the caller for each request.
 */
package com.norralio.info;

/**
 * One page of a list reply; items holds the page's entries.
 */
public class PaginationSupport<T> {

    private T items;

    public T getItems() {
        return items;
    }
}
