/*
 * Stand-in for the web SMS gateway: takes the app's form-encoded POSTs on 127.0.0.1, checks
 * logins and passwords, changes passwords, counts the parts of each message and prints what it
 * accepts instead of sending it. Run: java stubs/SmsGateway.java PORT LOGIN:PASSWORD...
 */
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {

	/** Starts the gateway and returns; it serves until the process ends */
	public static HttpServer start(int port, String... accounts) throws Exception {
		Map<String, String> passwords = new HashMap<>();
		for (String account : accounts) {
			passwords.put(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			byte[] reply = answer(passwords, form).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read()) {
			out.write(b);
		}
		return out.toByteArray();
	}

	private static synchronized String answer(Map<String, String> passwords, Map<String, String> form) {
		String password = passwords.get(form.get("login"));
		boolean right = password != null && password.equals(form.get("pass"));
		if ("change".equals(form.get("act"))) {
			if (right) {
				passwords.put(form.get("login"), form.get("newpass"));
			}
			return password == null ? "-1 " : right ? "1 " : "-2 ";
		}
		if (password == null) {
			return "login ";
		} else if (!right) {
			return "wrong ";
		}
		String message = form.get("mess");
		StringBuilder reply = new StringBuilder("ok ");
		for (String recipient : form.get("rcpt").split(";")) {
			// addr!oper!translit!break!backaddr!len1!len2!encod
			String[] f = recipient.split("!", -1);
			if (!f[0].matches("\\+?[0-9]{5,15}") && !f[0].matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				reply.append("i ");
				continue;
			}
			boolean latin = "yes".equals(f[2]) || message.chars().allMatch(c -> c < 128);
			int first = f[5].matches("[0-9]+") ? Integer.parseInt(f[5]) : latin ? 160 : 70;
			int next = f[6].matches("[0-9]+") ? Integer.parseInt(f[6]) : latin ? 153 : 67;
			int parts = "no".equals(f[3]) || message.length() <= first ? 1 : 1 + (message.length() - first + next - 1) / next;
			System.out.println("to " + f[0] + " (" + parts + " parts, back address " + f[4] + "): " + message);
			reply.append(parts).append(' ');
		}
		return reply.toString();
	}

	public static void main(String[] args) throws Exception {
		String[] accounts = new String[args.length - 1];
		System.arraycopy(args, 1, accounts, 0, accounts.length);
		start(Integer.parseInt(args[0]), accounts);
		System.out.println("SMS gateway on http://127.0.0.1:" + args[0] + "/");
	}
}
