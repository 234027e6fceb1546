package net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * PDUs serve HTTPS with self-signed certificates, so the module's own connections are set to
 * trust any certificate and any host name. The JVM's defaults, which other HTTPS users share, are
 * left alone. The socket factory is made once.
 */
public class SSLConnections {
	
	private static SSLSocketFactory factory = null;
	
	private static final HostnameVerifier anyHost = new HostnameVerifier() {
		public boolean verify(String host, SSLSession session) {
			return true;
		}
	};
	
	public static synchronized void allowAllSSL(HttpsURLConnection connection) {
		
		try {
			if(factory == null) {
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
				factory = context.getSocketFactory();
			}
			
			connection.setSSLSocketFactory(factory);
			connection.setHostnameVerifier(anyHost);
			
		}catch(Exception e) {
			System.out.println(new StringBuffer("<RackLink.SSLConnections.allowAllSSL.Exception[").append(e.toString()).append("]>").toString());
		}
		
	}
	
}
