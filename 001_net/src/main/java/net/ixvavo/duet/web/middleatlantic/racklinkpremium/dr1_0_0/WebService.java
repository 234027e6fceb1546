/*
 * Sends POST requests over HTTPS to one host and hands each reply to an IWebListener.
 * SendHttpsRequest returns at once and gives the request, with this service as listener, to a new
 * thread. SendRequest does the work: it builds the URL from the stored host, sets JSON headers and
 * optional Basic credentials, writes the request data and reads the whole body as text.
 * HttpsClientResponseCallback then wraps the status and body in a WebResponse and calls
 * ProcessWebResponse. Failures are only printed to standard output.
 */
package net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;

import javax.net.ssl.HttpsURLConnection;

import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IThreadRequestListener;
import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IWebListener;
import net.ixvavo.duet.tools.lang.middleatlantic.racklinkpremium.dr1_0_0.ByteBuffer;

import org.bouncycastle.util.encoders.Base64;

public class WebService implements IThreadRequestListener {
	
///////////////////////////////////////////////////////////////////////////////
// Class Properties
///////////////////////////////////////////////////////////////////////////////
	
	private final IWebListener listener;

	private final String ipAddress;
	private final int ipPort;
	private final String username;
	private final String password;

///////////////////////////////////////////////////////////////////////////////
// Class Constructor
///////////////////////////////////////////////////////////////////////////////
	
	public WebService(IWebListener listener, String ipAddress, String username, String password) {
		this.listener = listener;
		this.ipAddress = ipAddress;
		// Integer.MAX_VALUE means no port, so BuildHttpsUrl leaves the port out of the URL.
		this.ipPort = Integer.MAX_VALUE;
		this.username = username;
    	this.password = password;
    }

///////////////////////////////////////////////////////////////////////////////
// Support Methods
///////////////////////////////////////////////////////////////////////////////
	
	public String GetHttpsUrl(WebRequest wr) {
		return(BuildHttpsUrl(wr.path));
	}
	
	private String BuildHttpsUrl(String path) {
		if ((ipAddress != null) && (!ipAddress.equals(""))) {
			if (ipPort < Integer.MAX_VALUE) {
		    	MessageFormat format = new MessageFormat("https://{0}:{1}{2}");
		        String strHost = ipAddress;
		        // Formatted as a String so MessageFormat adds no grouping separators, keeping 8443
		        // from becoming "8,443".
		        String strPort = String.valueOf(ipPort);
		        return format.format(new Object[] {
		        		strHost, strPort, path });
			} else {
		    	MessageFormat format = new MessageFormat("https://{0}{1}");
		        String strHost = ipAddress;
		        return format.format(new Object[] {
		        		strHost, path });
			}
		}
        return null;
	}
	
	/**
	 * Runs on a new thread and returns at once; any result arrives later through the listener.
	 */
	public void SendHttpsRequest(WebRequest wr) {
		Thread request = new Thread(new ThreadRequest(this, wr));
		request.start();
	}
	
	/**
	 * Runs on the caller's thread, and the listener is called on that same thread. Nothing is sent
	 * when BuildHttpsUrl yields null or an empty string.
	 */
	public void SendRequest(WebRequest wr) {
		URLConnection connection = null;
		try {
			String path = BuildHttpsUrl(wr.path);
			if ((path != null) && (!path.equals(""))) {
				connection = new URL(path).openConnection();
				SSLConnections.allowAllSSL((HttpsURLConnection)connection);
				((HttpsURLConnection)connection).setRequestMethod("POST");
				((HttpsURLConnection)connection).setRequestProperty("Accept", "application/json");    // The format of the response
				((HttpsURLConnection)connection).setRequestProperty("Content-Type", "application/json"); // The format of the content we're sending
				((HttpsURLConnection)connection).setDoOutput(true);
				// The Authorization header is added only when both username and password are
				// non-empty. It holds "Basic " plus the Base64 of "username:password", using the
				// platform's default charset.
				if ((username != null) && (!username.equals("")) && (password != null) && (!password.equals(""))) {
					String authString = new StringBuffer(username).append(":").append(password).toString();
					byte[] authEncBytes = Base64.encode(authString.getBytes());
					String authStringEnc = new String(authEncBytes);
					((HttpsURLConnection)connection).setRequestProperty("Authorization", new StringBuffer("Basic ").append(authStringEnc).toString());
				}
				OutputStream os = connection.getOutputStream();
				ByteBuffer b = new ByteBuffer();
				b.append(wr.data);
				os.write(b.toByteArray());
				// The body must be written and closed before getInputStream, which sends the
				// request and waits for the reply.
				os.close();
				BufferedReader in = null;
	            char[] buff = new char[1024];
	            try {
	            	in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	                int bytesRead = -1;
	                ByteBuffer data = new ByteBuffer();
	                // read returns -1 at end of stream, which stops the loop; each chunk of up to
	                // 1024 chars is appended as text.
	                while((bytesRead = in.read(buff, 0, buff.length)) > 0) {
	                	data.append(new String(buff, 0, bytesRead));
	                }
	                // For a status of 400 or more, getInputStream throws instead, so the listener
	                // is not called and only a line is printed.
	                HttpsClientResponseCallback(((HttpsURLConnection)connection).getResponseCode(), data, wr);
	            } catch (Exception e) {
	        		System.out.println(new StringBuffer("<RackLink.WebService.SendHttpsRequest.Exception[").append(e.toString()).append("]>").toString());
	            } finally {
	                if (in != null) {
	                	in.close();
	                }
	            }
			}
		} catch (Exception ex) {
    		System.out.println(new StringBuffer("<RackLink.WebService.SendHttpsRequest.Exception[").append(ex.toString()).append("]>").toString());
		}
	}
	
	/**
	 * The body text goes into dataString while data is left as a new empty buffer. The instanceof
	 * checks also reject null, so nothing is reported when the request, body or listener is
	 * missing.
	 */
	private void HttpsClientResponseCallback(int code, ByteBuffer resp, Object item) {
		try {
			WebRequest request = null;
			WebResponse response = null;
			if (item instanceof WebRequest) {
				request = (WebRequest)item;
				if (resp instanceof ByteBuffer) {
					ByteBuffer data = new ByteBuffer();
					String dataString = resp.toString();
					response = new WebResponse(code, data, dataString);
					if (listener instanceof IWebListener) {
						listener.ProcessWebResponse(request, response);
					}
				}
			}
		} catch (Exception e) {
    		System.out.println(new StringBuffer("<RackLink.WebService.HttpsClientResponseCallback.Exception[").append(e.toString()).append("]>").toString());
		}
	}

}
