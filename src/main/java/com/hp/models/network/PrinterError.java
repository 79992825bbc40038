package com.hp.models.network;

/**
 * An error entry of a printer, keyed by its id in List's map.
 */
public class PrinterError {
}
