/*
 * Callback that receives one element of type E per accept call.
 */
package com.report.core;

public interface Consumer<E> {
    void accept(E e);
}
