/*
 * Callback interface with a single no-argument method, upfk.
 */
package com.ralteria.pes1.listener;

public interface UpdatefkListener {
    void upfk();
}
