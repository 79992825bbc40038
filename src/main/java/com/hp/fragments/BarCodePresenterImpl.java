/*
 * Turns scanned text into a Printer by reading it as a URL and taking its "pn" and "sn" query
 * parameters. Any parsing failure is caught and printed, and null is returned instead.
 */
package com.hp.fragments;

import android.text.TextUtils;

import com.hp.models.network.Printer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BarCodePresenterImpl  {

    /**
     * Despite the names, these two constants are the query keys looked up in the parsed map.
     */
    private static final String PRODUCT_KEY_SEPARATOR = "pn";
    private static final String SERIAL_KEY_SEPARATOR = "sn";
    private static final String AND_SEPARATOR = "&";
    private BarCodeView mView;

    public BarCodePresenterImpl(BarCodeView view) {
        mView = view;
    }


    /**
     * For example, a URL whose query is "pn=A1&sn=77" gives product A1 and serial 77. Empty or
     * null input returns null at once. A URL with no query, a query with one parameter (null map)
     * or a parameter without "=" all throw inside the try and yield null. A missing key leaves
     * only that number null.
     */
    public Printer getPrinterInfoFromScannedResult(String resultString) {
        Map<String, String> queryStringValues;
        Printer printer = null;
        if (!TextUtils.isEmpty(resultString)) {
            try {
                URL url = new URL(resultString);
                String query = url.getQuery();
                queryStringValues = getHashMapForSplitString(query.split(AND_SEPARATOR));
                String productNo = queryStringValues.get(PRODUCT_KEY_SEPARATOR);
                String serialNo = queryStringValues.get(SERIAL_KEY_SEPARATOR);
                printer = new Printer();
                printer.setProductNumber(productNo);
                printer.setSerialNumber(serialNo);
            } catch (StringIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return printer;
    }

    /**
     * Returns null when there are fewer than two parameters. Each part is split on "=" and only
     * the second piece is kept, so "k=a=b" stores "a"; a repeated key keeps its last value.
     */
    private Map<String, String> getHashMapForSplitString(String[] queryStringParams) {
        Map<String, String> hashMap = new HashMap<>();
        if(queryStringParams.length>1)
        {
            for (String queryParam : queryStringParams) {
                String[] keyValues = queryParam.split("=");
                hashMap.put(keyValues[0],keyValues[1]);
            }
        }
        else{
            return null;
        }
        return hashMap;
    }

}
