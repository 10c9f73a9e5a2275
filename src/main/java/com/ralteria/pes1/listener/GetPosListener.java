/*
 * Callback interface passing a single int value to its implementer.
 */
package com.ralteria.pes1.listener;

public interface GetPosListener {
    void getpos(int i);
}
