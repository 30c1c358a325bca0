/*
 * Decodes each pinned Base64 certificate once, in the constructor, and keeps only encoded bytes:
 * the public key for entries of the first list and the whole certificate for entries of the
 * second. checkServerTrusted then runs its steps in a fixed order, each one throwing on failure:
 * chain presence, an RSA auth type, every platform trust manager, and last the byte comparison of
 * the leaf against the pins. Client certificates are not handled.
 */
package ly.count.android.sdk;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * {@link X509TrustManager} which restricts trusted SSL certificates
 * to only those matching a set of known public keys or certificates.
 * Any other certificates will be rejected, even if they are properly signed
 * by a known CA cert. The chain is first checked by android's default
 * X509TrustManagers through their checkServerTrusted() method.
 */
public final class CertificateTrustManager implements X509TrustManager {

    /**
     * Encoded public keys from the first constructor list; a leaf certificate whose key matches
     * any of them is accepted.
     */
    private final List<byte[]> pinnedKeys;
    /**
     * Encoded whole certificates from the second list; consulted only when no public key matched.
     */
    private final List<byte[]> pinnedCertificates;

    /**
     * @param publicKeys  a list of Base64-encoded X.509 certificates whose
     *                    public keys are trusted.
     * @param certsList   a list of Base64-encoded X.509 certificates which
     *                    are trusted as a whole.
     */
    public CertificateTrustManager(final List<String> publicKeys, final List<String> certsList) throws CertificateException {
        // At least one list must be non-empty, otherwise no certificate could ever match.
        if((publicKeys == null || publicKeys.isEmpty()) && (certsList == null || certsList.isEmpty())) {
            // Both lists null or empty fail here, before any decoding starts.
            throw new IllegalArgumentException("You must specify non-empty keys list or certs list");
        }

        pinnedKeys = new ArrayList<>();

        if(publicKeys != null) {
            for (String s : publicKeys) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                // Each entry must decode to an X.509 certificate; a bad entry makes the
                // constructor throw.
                Certificate cert = factory.generateCertificate(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)));
                // Only the key's encoding is kept; the rest of this certificate is not used again.
                pinnedKeys.add(cert.getPublicKey().getEncoded());
            }
        }

        pinnedCertificates = new ArrayList<>();

        if(certsList != null) {
            for (String cert : certsList) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                Certificate sslCert = factory.generateCertificate(new ByteArrayInputStream(Base64.decode(cert, Base64.DEFAULT)));
                // The certificate's full encoding is kept for an exact byte comparison.
                pinnedCertificates.add(sslCert.getEncoded());
            }
        }
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, String authType) {
        // Any call throws, whatever chain it is given.
        throw new UnsupportedOperationException("checkClientTrusted: Not supported yet.");
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, String authType) throws CertificateException {

        // Null or empty chains throw IllegalArgumentException rather than CertificateException.
        if(chain == null){
            throw new IllegalArgumentException("PublicKeyManager: X509Certificate array is null");
        }

        if(chain.length <= 0){
            throw new IllegalArgumentException("PublicKeyManager: X509Certificate is empty");
        }

        // Only auth types containing "RSA" pass; anything else is refused before the chain is
        // examined.
        if(!(null != authType && authType.contains("RSA"))){
            // For example, "RSA" and "ECDHE_RSA" pass, while "ECDHE_ECDSA" throws, and so does a
            // null authType.
            throw new CertificateException("PublicKeyManager: AuthType is not RSA");
        }

        // Perform customary SSL/TLS checks
        try{
            // The platform's default trust managers validate the chain first; any of their
            // failures is rethrown as CertificateException.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory use the platform's default CA store.
            tmf.init((KeyStore) null);

            // Every returned manager must accept the chain; the first one that throws ends the
            // loop.
            for(TrustManager trustManager : tmf.getTrustManagers()){
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        }catch(Exception e){
            // The wrapping also turns runtime failures, such as a failed cast, into
            // CertificateException.
            throw new CertificateException(e);
        }

        // Only the leaf, chain[0], is compared; intermediates and the root are not pinned.
        byte[] pin = chain[0].getPublicKey().getEncoded();

        boolean valid = false;
        // The leaf's whole encoding, used for the certificate pins.
        byte[] cert = chain[0].getEncoded();

        // A key match keeps passing after certificate renewal, provided the key pair stays the
        // same.
        for(byte[] expected : pinnedKeys){
            // Arrays.equals compares contents, so pins match by their bytes and not by object
            // identity.
            if(Arrays.equals(expected, pin)){
                valid = true;
                break;
            }
        }

        if(!valid) {
            for (byte[] expected : pinnedCertificates) {
                // Reached only when no key pin matched; a reissued leaf with different bytes fails
                // here even if its key is unchanged, unless that key is pinned.
                if(Arrays.equals(expected, cert)) {
                    valid = true;
                    break;
                }
            }
        }

        // Throw an exception, if no match was found
        if(!valid){
            throw new CertificateException("Public keys didn't pass checks");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
