/*
 * Declares a one-method callback interface that receives an int position when invoked.
 */
package com.ralteria.pes1.spannable;

public interface ISpanClick {
    void onClick(int pos);
}
