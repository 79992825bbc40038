package com.hp.helper;

import android.util.Base64;

import com.hp.utilities.Constants;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * This is public key comparison logical class
 */

public final class PublicKeyManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    /**
     * Public key comparison code
     *
     * @param chain    cert chain
     * @param authType auth type
     * @throws CertificateException certificate exception
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // Only the ECDHE_RSA auth type is accepted, compared ignoring case, and a null auth type
        // is rejected as well. TLS 1.3 names no key exchange ("GENERIC" on Android, "UNKNOWN" on
        // the JDK) and is always ephemeral, so it is accepted too.
        if (!(null != authType && (authType.equalsIgnoreCase("ECDHE_RSA")
                || authType.equalsIgnoreCase("GENERIC") || authType.equalsIgnoreCase("UNKNOWN")))) {
            throw new CertificateException("checkServerTrusted: AuthType is not ECDHE_RSA");
        }

        // Perform customary SSL/TLS checks
        try {
            // The platform's default trust store must accept the chain before any pinned key is
            // compared. Any failure there is rethrown as CertificateException.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);

            for (TrustManager trustManager : tmf.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }

        // Compare the Base64 encoded public key against the pinned keys
        boolean matchFound = false;
        // Only chain[0] is compared, because the first pass either returns or throws.
        for (int i = 0; i < chain.length; i++) {
            RSAPublicKey pubKey = (RSAPublicKey) chain[i].getPublicKey();

            // Base64.DEFAULT breaks lines every 76 characters, so newlines are stripped to give
            // one string that can be compared with the stored keys.
            String encoded = android.util.Base64.encodeToString(pubKey.getEncoded(), Base64.DEFAULT)
                    .replace("\n", "");

            for (int j = 0; j < Constants.PublicKeys.PUB_KEY_ARRAY.length; j++) {
                if (Constants.PublicKeys.PUB_KEY_ARRAY[j].equalsIgnoreCase(encoded)) {
                    matchFound = true;
                }
            }

            if (matchFound) {
                return;
            }

            if (!matchFound) {
                throw new CertificateException("CertificateException");
            }
        }
    }

    /**
     * Not needed
     *
     * @return not needed
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
