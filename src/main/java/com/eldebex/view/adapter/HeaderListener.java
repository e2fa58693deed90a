/*
 * Callback receiving a header checkbox's state after a click.
 */
package com.eldebex.view.adapter;

public interface HeaderListener {

    void onHeaderChecked(boolean check);

}
