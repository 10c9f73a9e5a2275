/*
 * View contract for showing a titled loading prompt, hiding it, and showing an error message.
 */
package com.ralteria.pes1.mvp.contract;

public interface BaseView {

    /**
     * 显示加载中提示框
     */
    void showLoading(String title);

    /**
     * 隐藏加载中提示框
     */
    void hideLoading();

    /**
     * 显示错误信息
     *
     * @param msg
     */
    void showError(String msg);
}
