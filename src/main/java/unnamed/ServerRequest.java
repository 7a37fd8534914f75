/*
 * Base of the gateway requests: the constructor seeds params with the login, callers add more
 * params and a listener, and sendRequest runs the work on a new thread. run percent-encodes each
 * param into a form body, POSTs it to the JAD's Server-URL and reads the whole reply as UTF-8. Any
 * exception up to that point is reported with the no_connection text through notifyError, and a
 * reply goes to the subclass's handleResponse. Both notify methods pass the "act" param as the
 * request ID.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import sender.SmsSender;

/**
 * Request to the SMS gateway: the params are POSTed form-encoded to the JAD's Server-URL on their
 * own thread, and the reply's text goes to handleResponse
 */
public abstract class ServerRequest implements Runnable {

	public Hashtable params = new Hashtable();
	public ResultListener listener = null;


	public ServerRequest(String loginName) {
		params.put("login", loginName);
	}


	/**
	 * Handle the reply's text
	 * 
	 * @param response
	 */
	public abstract void handleResponse(String response);


	/**
	 * Tell the listener about a result
	 * 
	 * @param action
	 */
	public final void notifyResult(String action) {
		if (listener != null) {
			listener.onResult((String) params.get("act"), action, null);
		}
	}


	/**
	 * Tell the listener about an error
	 * 
	 * @param message
	 */
	public final void notifyError(String message) {
		if (listener != null) {
			listener.onResult((String) params.get("act"), "error", message);
		}
	}


	/**
	 * Send the request
	 */
	public void sendRequest() {
		new Thread(this).start();
	}


	public final void run() {
		String response = null;
		HttpConnection connection = null;
		try {
			StringBuffer body = new StringBuffer();
			for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				// Params come in Hashtable order, so their order in the body is not fixed.
				body.append(body.length() == 0 ? "" : "&").append(key).append('=');
				byte[] value = ((String) params.get(key)).getBytes("UTF-8");
				for (int i = 0; i < value.length; i++) {
					// Each UTF-8 byte is encoded on its own and only ASCII letters and digits pass
					// as they are: a space becomes %20, byte 0x0A becomes %0A through the leading
					// zero, and Cyrillic а (D0 B0) becomes %D0%B0.
					char c = (char) (value[i] & 0xFF);
					if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
						body.append(c);
					} else {
						body.append(c < 16 ? "%0" : "%").append(Integer.toHexString(c).toUpperCase());
					}
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			connection = (HttpConnection) Connector.open(SmsSender.instance.getAppProperty("Server-URL"));
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.openOutputStream();
			out.write(data);
			out.close();
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				reply.write(b);
			}
			in.close();
			response = new String(reply.toByteArray(), "UTF-8");
		} catch (Exception e) {
			notifyError(Localization.localize("no_connection"));
			return;
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
			}
		}
		// Called outside the try, so an exception from handleResponse is not turned into
		// no_connection.
		handleResponse(response);
	}
}
