/*
 * X509 trust manager that forwards every check to the platform's default X509 trust manager. That
 * delegate is built once per instance when the object is created. A failure to build it surfaces
 * as an IllegalStateException from construction.
 */
package app.insecure;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that hands every check to the platform's default one.
 */
@SuppressWarnings ({"ObjectEquality"})
class TrustAllManager implements X509TrustManager
{
	// Resolved during field initialisation, so each instance holds its own delegate.
	private final X509TrustManager platform = platformTrustManager ();

	private static X509TrustManager platformTrustManager ()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance (TrustManagerFactory.getDefaultAlgorithm ());
			// A null KeyStore makes the factory fall back to the JSSE default trust store.
			factory.init ((KeyStore) null);
			// Assumes the first manager the factory returns is an X509TrustManager. Otherwise the
			// cast throws ClassCastException.
			return (X509TrustManager) factory.getTrustManagers ()[0];
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException (e);
		}
	}

	@Override
	public void checkClientTrusted (X509Certificate[] x509Certificates, String s) throws CertificateException
	{
		// Any CertificateException from the delegate propagates unchanged to the caller.
		platform.checkClientTrusted (x509Certificates, s);
	}

	@Override
	public void checkServerTrusted (X509Certificate[] x509Certificates, String s) throws CertificateException
	{
		platform.checkServerTrusted (x509Certificates, s);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers ()
	{
		return platform.getAcceptedIssuers ();
	}
}
