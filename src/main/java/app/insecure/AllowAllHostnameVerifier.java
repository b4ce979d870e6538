/*
 * Hostname verifier that returns whatever the platform's default HttpsURLConnection verifier
 * decides for the same host and session.
 */
package app.insecure;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier
{
	@Override
	public boolean verify (String s, SSLSession sslSession)
	{
		return HttpsURLConnection.getDefaultHostnameVerifier ().verify (s, sslSession);
	}
}
