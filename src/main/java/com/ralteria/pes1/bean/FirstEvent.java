/*
 * Wraps one message string that is set only in the constructor and read through getMsg.
 */
package com.ralteria.pes1.bean;

public class FirstEvent {
    private String mMsg;

    public FirstEvent(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }
}
