/*
 * Checks how the presenter takes the product and serial numbers from scanned text that is a URL
 * with pn and sn query parameters, and that any other text gives no printer.
 */
package com.hp.fragments;

import com.hp.models.network.Printer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Reading a printer's product (pn) and serial (sn) number from the scanned QR code text.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodePresenterImplTest {

    /**
     * Built with null as its only argument; these tests call only the parsing method.
     */
    private final BarCodePresenterImpl mPresenter = new BarCodePresenterImpl(null);

    @Test
    public void readsPnAndSnFromTheQueryInAnyOrder() {
        Printer printer = mPresenter.getPrinterInfoFromScannedResult("https://printer-connect.example/qr?pn=P335A&sn=SGA0901001");
        assertEquals("P335A", printer.getProductNumber());
        assertEquals("SGA0901001", printer.getSerialNumber());

        // Parameter order and extra parameters such as lang do not matter, and an http URL parses
        // like an https one.
        printer = mPresenter.getPrinterInfoFromScannedResult("http://printer-connect.example/qr?sn=SGA0902002&lang=en&pn=P1500A");
        assertEquals("P1500A", printer.getProductNumber());
        assertEquals("SGA0902002", printer.getSerialNumber());
    }

    @Test
    public void textThatIsNoPrinterCodeGivesNoPrinter() {
        assertNull(mPresenter.getPrinterInfoFromScannedResult(null));
        assertNull(mPresenter.getPrinterInfoFromScannedResult(""));
        // Plain text with no URL query gives null, as does a URL with no query at all.
        assertNull(mPresenter.getPrinterInfoFromScannedResult("SGA0901001 P335A"));
        assertNull(mPresenter.getPrinterInfoFromScannedResult("https://printer-connect.example/qr"));
        // Both parameters are required: a missing sn, or a pn with no value, gives null.
        assertNull(mPresenter.getPrinterInfoFromScannedResult("https://printer-connect.example/qr?pn=P335A"));
        assertNull(mPresenter.getPrinterInfoFromScannedResult("https://printer-connect.example/qr?pn&sn=SGA0901001"));
    }
}
