/*
 * Callback interface with a single no-argument method for implementers.
 */
package com.ralteria.pes1.listener;

public interface Dialoglistener {

    void refreshPriorityUI();
}
