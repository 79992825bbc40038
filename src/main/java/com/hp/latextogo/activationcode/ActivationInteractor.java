/*
 * Declares the two network operations the activation presenter delegates, subscribing a printer
 * and fetching the printer model list, and each reports its result through a listener.
 */
package com.hp.latextogo.activationcode;

import com.hp.latextogo.splash.OnPrinterModelListFetchedListener;
import com.hp.models.network.Printer;

public interface ActivationInteractor {

    void subscribePrinter(Printer printer, OnPrinterSubscribeListener onPrinterSubscribeListener);

    void fetchPrinterModelList(OnPrinterModelListFetchedListener onPrinterModelListFetchedListener);
}
