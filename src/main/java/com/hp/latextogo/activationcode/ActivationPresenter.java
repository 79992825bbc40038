/*
 * Declares what the activation screen asks its presenter to do: subscribe a printer and load the
 * printer model list.
 */
package com.hp.latextogo.activationcode;

import com.hp.models.network.Printer;

public interface ActivationPresenter {

    void addPrinterInfo(Printer printer);

    void fetchPrinterModelList();
}
