/*
 * Callback receiving a child row checkbox's state after a click.
 */
package com.eldebex.view.adapter;

public interface CheckedListener {

    void onCheckedChanged(boolean checked);

}
