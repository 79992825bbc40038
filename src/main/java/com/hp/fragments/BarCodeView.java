package com.hp.fragments;

/**
 * Interface to define methods of Bar code view
 */
public interface BarCodeView {
    /**
     * Sets up the screen's views; BarCodeFragment calls it before setPresenter.
     */
    void initUi();

    void setPresenter();

}
