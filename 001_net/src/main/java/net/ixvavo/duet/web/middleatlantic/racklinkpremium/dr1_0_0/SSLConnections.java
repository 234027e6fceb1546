package net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * PDUs serve HTTPS with self-signed certificates, so HTTPS connections are set to trust any
 * certificate and any host name. The setting is the JVM's default and made once.
 */
public class SSLConnections {
	
	private static boolean installed = false;
	
	public static synchronized void allowAllSSL() {
		
		if(installed) {
			return;
		}
		
		try {
			TrustManager[] trustAll = new TrustManager[] { new X509TrustManager() {
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}
			} };
			
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustAll, new java.security.SecureRandom());
			
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String host, SSLSession session) {
					return true;
				}
			});
			
			installed = true;
			
		}catch(Exception e) {
			System.out.println(new StringBuffer("<RackLink.SSLConnections.allowAllSSL.Exception[").append(e.toString()).append("]>").toString());
		}
		
	}
	
}
