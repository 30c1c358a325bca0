/*
 * Tests CertificateTrustManager's checkServerTrusted on a one-certificate chain built from a JDK
 * root. The pins are the whole DER-encoded certificate in Base64, as pins builds them. A matching
 * pin given as either constructor argument, together with an RSA-based auth type, passes. Pins of
 * another certificate, or an ECDSA auth type, throw CertificateException.
 */
package ly.count.android.sdk;

import static org.junit.Assert.assertThrows;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinningTest {

    /** Two RSA root certificates from the JDK's own trust store. */
    private static List<X509Certificate> jdkRoots() throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(
                Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts").toFile())) {
            // With a null password, KeyStore.load skips the integrity check, so the JDK's cacerts
            // loads without knowing its password.
            store.load(in, null);
        }
        List<X509Certificate> roots = new ArrayList<>();
        for (String alias : Collections.list(store.aliases())) {
            X509Certificate cert = (X509Certificate) store.getCertificate(alias);
            // Keeps the first two RSA roots in alias order; the test needs two distinct ones.
            if (cert.getPublicKey().getAlgorithm().equals("RSA") && roots.size() < 2) {
                roots.add(cert);
            }
        }
        return roots;
    }

    private static List<String> pins(X509Certificate cert) throws Exception {
        // The pin is the full certificate encoding, not a key hash. Base64.DEFAULT wraps lines and
        // ends with a newline.
        return Collections.singletonList(Base64.encodeToString(cert.getEncoded(), Base64.DEFAULT));
    }

    @Test
    public void acceptsOnlyTrustedChainsWithAPinnedLeafAndRsa() throws Exception {
        List<X509Certificate> roots = jdkRoots();
        // A self-signed root stands alone as the whole chain, so its chain validation needs
        // nothing beyond the JDK's roots.
        X509Certificate[] chain = {roots.get(0)};

        new CertificateTrustManager(pins(roots.get(0)), null).checkServerTrusted(chain, "RSA");
        new CertificateTrustManager(null, pins(roots.get(0))).checkServerTrusted(chain, "ECDHE_RSA");
        // The other root's pins are in both lists, so nothing matches and the call throws,
        // although the chain itself is a trusted root.
        assertThrows(CertificateException.class,
                () -> new CertificateTrustManager(pins(roots.get(1)), pins(roots.get(1))).checkServerTrusted(chain, "RSA"));
        // The right pin with ECDHE_ECDSA still throws, while ECDHE_RSA above passes.
        assertThrows(CertificateException.class,
                () -> new CertificateTrustManager(pins(roots.get(0)), null).checkServerTrusted(chain, "ECDHE_ECDSA"));
    }
}
