/*
 * Empty marker interface that presenter contracts such as CircleContract.Presenter extend.
 */
package com.ralteria.pes1.mvp.contract;

public interface BasePresenter {
}
