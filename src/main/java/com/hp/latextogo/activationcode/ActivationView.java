/*
 * Lists the screen operations the activation presenter calls, such as progress, error dialogs and
 * forward navigation, along with toolbar, scanning and help actions and the outcome of subscribing
 * a printer.
 */
package com.hp.latextogo.activationcode;

import com.android.volley.VolleyError;
import com.hp.models.network.Printer;

public interface ActivationView {
    void navigateForward();

    void showServerErrorDialog();

    void showProgress();

    void hideProgress();

    void showFirewallDialog();

    void displayTimeoutDialog();

    void showServerMaintenanceDialog();

    void addPrinter(Printer printer);

    void launchBarCodeScanner();

    void showOrHideToolBar(int visibility);

    void showToolBarWithBackArrow();

    void openNeedHelp();

    void finishActivity();

    void onPrinterSubscribeSuccess();

    void onPrinterSubscribeFailure(VolleyError error);
}
