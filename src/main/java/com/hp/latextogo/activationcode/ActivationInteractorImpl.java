/*
 * Builds the request URLs and parameters for the activation screen's two network calls and hands
 * them to singleton managers, which report back to the listener they are given. Each method
 * returns without sending anything when its listener is null, and subscribePrinter also returns
 * when the printer is null.
 */
package com.hp.latextogo.activationcode;

import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.splash.OnPrinterModelListFetchedListener;
import com.hp.latextogo.splash.PrinterModelListManager;
import com.hp.models.network.Printer;
import com.hp.utilities.Constants;

import java.util.HashMap;
import java.util.Map;

public class ActivationInteractorImpl implements ActivationInteractor {

    @Override
    public void fetchPrinterModelList(OnPrinterModelListFetchedListener onPrinterModelListFetchedListener) {
        if(onPrinterModelListFetchedListener == null) {
            return;
        }
        // The model-list URL is built from the account id stored in preferences at the moment of
        // the call.
        String printerModelListRequestUrl = UrlProvider.getUrl(Constants.RequestType.PRINTER_MODEL_LIST_URL, PreferenceHelper.getAccountId());
        PrinterModelListManager.getInstance().fetchPrinterModelList(printerModelListRequestUrl, onPrinterModelListFetchedListener);
    }

    @Override
    public void subscribePrinter(Printer printer, OnPrinterSubscribeListener onPrinterSubscribeListener) {
        if(onPrinterSubscribeListener == null || printer == null) {
            return;
        }
        String printerSubscriptionUrl = UrlProvider.getUrl(Constants.RequestType.PRINTER_SUBSCRIPTION);
        Map<String,String> printerParams = getPrinterInfo(printer);
        // The parameter map goes to PrinterSubscriptionManger, which sends it with a POST
        // GsonRequest.
        PrinterSubscriptionManger.getInstance().subscribePrinter(printerSubscriptionUrl, printerParams, onPrinterSubscribeListener);

    }

    /**
     * Maps the printer's serial and product numbers, together with the stored account id, under
     * the keys "sn", "pn" and "accountID". A new map is built for each call.
     */
    private Map<String,String> getPrinterInfo(Printer printer) {
        String serialNumber = printer.getSerialNumber();
        String productNumber = printer.getProductNumber();
        String accountId = PreferenceHelper.getAccountId();

        Map<String,String> printerMap = new HashMap<>();
        printerMap.put("sn",serialNumber);
        printerMap.put("pn",productNumber);
        printerMap.put("accountID",accountId);

        return printerMap;
    }
}
