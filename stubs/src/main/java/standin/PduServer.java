/*
 * Stand-in for the power distribution unit that the power distribution unit module drives: an HTTPS JSON-RPC 2.0
 * server on 127.0.0.1 with a self-signed key made at start. It keeps outlets (label, on/off,
 * readings), inlet readings and thresholds, a temperature sensor and dry contacts as peripherals,
 * and an event log, and answers the requests the module sends from that state. Basic auth is
 * checked when a user is set.
 *
 *   java -cp 'stubs/target/stubs.jar:stubs/target/lib/*' standin.PduServer [port] [user:password]
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Requests go from handle, which counts each one and checks Basic auth under the object's lock, to
 * answer, which wraps the value from dispatch, or the code and message of an RpcError, in a
 * JSON-RPC 2.0 reply. Unlike a real unit, which measures its readings, every reading here is
 * computed from stored state. Voltage is the fixed LINE_VOLTAGE, and current comes from each
 * switched-on outlet's set load.
 */
public class PduServer {

	/** Most log entries one getChunk returns. */
	public static final int CHUNK_MAX = 10;
	static final double LINE_VOLTAGE = 120.0;

	static class Outlet {
		String label;
		int state;
		double load; // amperes drawn when on
		double powerFactor;
		Outlet(String label, int state, double load, double powerFactor) {
			this.label = label; this.state = state; this.load = load; this.powerFactor = powerFactor;
		}
	}

	static class Peripheral {
		String rid;
		int type;
		boolean actuator;
		int state; // dry contacts
		Peripheral(String rid, int type, boolean actuator) { this.rid = rid; this.type = type; this.actuator = actuator; }
	}

	private final int requestedPort;
	private HttpsServer server;
	private String user;
	private String password;

	private final List<Outlet> outlets = new ArrayList<>();
	private final List<Peripheral> slots = new ArrayList<>(); // null = empty slot
	private double temperature = 22.5;
	private final double[] temperatureThresholds = { 5, 45 };
	private final double[] voltageThresholds = { 100, 135 };
	private final double[] currentThresholds = { 0, 16 };
	private final List<JSONObject> log = new ArrayList<>(); // ascending id
	private int logFirst = 0;
	private int logNext = 0;
	private int requests;

	public PduServer(int port) {
		this.requestedPort = port;
		outlets.add(new Outlet("Amplifier", 1, 2.4, 0.95));
		outlets.add(new Outlet("Video Switcher", 1, 0.8, 0.9));
		outlets.add(new Outlet("Display", 0, 1.6, 0.98));
		outlets.add(new Outlet("Projector", 0, 3.1, 0.97));
		outlets.add(new Outlet("Codec", 1, 0.5, 0.85));
		outlets.add(new Outlet("Spare", 0, 0.0, 1.0));
		slots.add(new Peripheral("/periph/1", 8, false));
		slots.add(new Peripheral("/periph/2", 12, true));
		slots.add(null);
		slots.add(new Peripheral("/periph/3", 12, true));
		long t = 1767225600L; // 2026-01-01 00:00:00 UTC
		String[] messages = { "System started", "Outlet 'Amplifier' switched on", "Outlet 'Video Switcher' switched on",
				"Outlet 'Codec' switched on", "User admin logged in", "Network link up", "Firmware check done",
				"Temperature sensor attached", "Contact 1 opened", "Contact 2 opened", "Inlet voltage normal",
				"User admin logged out" };
		for (int i = 0; i < messages.length; i++) {
			addLogEntry(t + i * 60, i == 0 || i == 6 ? "System" : "Device", messages[i]);
		}
	}

	public PduServer(int port, String user, String password) {
		this(port);
		setUser(user, password);
	}

	/** Sets (or with null clears) the user that Basic auth must carry. */
	public synchronized void setUser(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public synchronized void addLogEntry(String eventClass, String message) {
		addLogEntry(System.currentTimeMillis() / 1000, eventClass, message);
	}

	private void addLogEntry(long timestamp, String eventClass, String message) {
		JSONObject e = new JSONObject();
		e.put("id", logNext++);
		e.put("timestamp", timestamp);
		e.put("eventClass", eventClass);
		e.put("message", message);
		log.add(e);
	}

	public synchronized int getOutletState(int outlet) { return outlets.get(outlet - 1).state; }

	/** Switches an outlet at the PDU itself, as its front panel does. */
	public synchronized void setOutletState(int outlet, int state) { outlets.get(outlet - 1).state = state; }

	public synchronized int getContactState(int contact) { return contact(contact).state; }

	/** Switches a contact at the PDU itself. */
	public synchronized void setContactState(int contact, int state) { contact(contact).state = state; }

	private Peripheral contact(int contact) {
		int n = 0;
		for (Peripheral p : slots) {
			if (p != null && p.type == 12 && ++n == contact) return p;
		}
		throw new IllegalArgumentException("no contact " + contact);
	}

	public synchronized int getRequestCount() { return requests; }

	public synchronized void setTemperature(double t) { temperature = t; }

	public PduServer start() throws Exception {
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(selfSignedKeys(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public int getPort() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	/** Makes an RSA key and self-signed certificate with the JDK's keytool in a temporary keystore. */
	private static javax.net.ssl.KeyManager[] selfSignedKeys() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("pdu").toFile();
		File ks = new File(dir, "pdu.p12");
		char[] pass = "standin".toCharArray();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "pdu", "-keyalg", "RSA", "-keysize", "2048",
				"-dname", "CN=127.0.0.1", "-validity", "365", "-storetype", "PKCS12", "-keystore", ks.getPath(),
				"-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) { store.load(in, pass); }
		ks.delete();
		dir.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		return kmf.getKeyManagers();
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		try {
			byte[] in = ex.getRequestBody().readAllBytes();
			int status = 200;
			String body;
			synchronized (this) {
				requests++;
				if (user != null && !(("Basic " + Base64.getEncoder().encodeToString((user + ":" + password)
						.getBytes(StandardCharsets.UTF_8))).equals(ex.getRequestHeaders().getFirst("Authorization")))) {
					status = 401;
					body = "{\"message\":\"authentication required\"}";
				} else {
					body = answer(ex.getRequestURI().getPath(), new String(in, StandardCharsets.UTF_8));
				}
			}
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(out); }
		} catch (Exception e) {
			byte[] out = e.toString().getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, out.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(out); }
		}
	}

	/** One JSON-RPC request on one resource path; returns the reply text. */
	String answer(String path, String text) {
		JSONObject req = new JSONObject(text);
		Object id = req.opt("id");
		String method = req.getString("method");
		JSONObject params = req.optJSONObject("params");
		Object ret;
		try {
			ret = dispatch(path, method, params);
		} catch (RpcError e) {
			JSONObject err = new JSONObject().put("code", e.code).put("message", e.getMessage());
			return new JSONObject().put("jsonrpc", "2.0").put("id", id).put("error", err).toString();
		}
		JSONObject result = new JSONObject().put("_ret_", ret == null ? JSONObject.NULL : ret);
		return new JSONObject().put("jsonrpc", "2.0").put("id", id).put("result", result).toString();
	}

	static class RpcError extends Exception {
		final int code;
		RpcError(int code, String message) { super(message); this.code = code; }
	}

	private Object dispatch(String path, String method, JSONObject params) throws RpcError {
		String[] seg = path.replaceAll("^/+", "").split("/");
		if (path.equals("/model/pdu/0")) {
			if (method.equals("getMetaData")) {
				JSONObject rating = new JSONObject().put("voltage", "100-120V").put("current", "16A")
						.put("frequency", "50/60Hz").put("power", "1920VA");
				JSONObject nameplate = new JSONObject().put("manufacturer", "Stand-in").put("model", "PDU-6")
						.put("partNumber", "PDU-6-SI").put("serialNumber", "SI000001").put("rating", rating);
				return new JSONObject().put("macAddress", "02:00:00:00:00:01").put("nameplate", nameplate)
						.put("fwRevision", "1.0.0");
			}
			if (method.equals("getOutlets")) {
				JSONArray a = new JSONArray();
				for (int i = 0; i < outlets.size(); i++) a.put(new JSONObject().put("rid", "/model/pdu/0/outlet/" + i));
				return a;
			}
		} else if (seg.length >= 4 && seg[0].equals("model") && seg[2].equals("0") && seg[3].equals("outlet")) {
			Outlet o = outlet(seg);
			if (seg.length == 5) {
				if (method.equals("getMetaData")) {
					return new JSONObject().put("label", o.label).put("receptacleType", "NEMA 5-20R").put("isSwitchable", true);
				}
				if (method.equals("setPowerState")) {
					int s = params == null ? -1 : params.optInt("pstate", -1);
					if (s != 0 && s != 1) throw new RpcError(-32602, "invalid pstate");
					if (o.state != s) {
						o.state = s;
						addLogEntry(System.currentTimeMillis() / 1000, "Outlet",
								"Outlet '" + o.label + "' switched " + (s == 1 ? "on" : "off"));
					}
					return 0;
				}
			} else if (seg.length == 6) {
				if (seg[5].equals("outletState") && method.equals("getState")) {
					return new JSONObject().put("value", o.state).put("available", true);
				}
				if (method.equals("getReading")) {
					// An outlet reading uses the fixed 120 V and the outlet's set load instead of
					// a measured value, so an outlet that is off always reads 0 A with power
					// factor 1.0. For example, the Amplifier outlet when on reads 2.4 A at 120 V.
					double v = LINE_VOLTAGE, i = o.state == 1 ? o.load : 0;
					return reading(seg[5], v, i, v * i, o.state == 1 ? o.powerFactor : 1.0);
				}
			}
		} else if (path.startsWith("/model/pdu/0/inlet/0/")) {
			if (method.equals("getReading")) {
				// Inlet totals are sums over the switched-on outlets, not measured. With the
				// starting outlets (Amplifier, Video Switcher and Codec on), current is 2.4 + 0.8
				// + 0.5 = 3.7 A.
				double i = 0, w = 0;
				for (Outlet o : outlets) {
					if (o.state == 1) { i += o.load; w += LINE_VOLTAGE * o.load * o.powerFactor; }
				}
				double va = LINE_VOLTAGE * i;
				return reading(seg[5], LINE_VOLTAGE, i, w, va == 0 ? 1.0 : w / va);
			}
			if (method.equals("getThresholds")) {
				if (seg[5].equals("voltage")) return thresholds(voltageThresholds);
				if (seg[5].equals("current")) return thresholds(currentThresholds);
			}
		} else if (path.equals("/model/peripheraldevicemanager") && method.equals("getDeviceSlots")) {
			JSONArray a = new JSONArray();
			for (int s = 0; s < slots.size(); s++) a.put(new JSONObject().put("rid", "/model/peripheraldeviceslot/" + s));
			return a;
		} else if (seg.length == 3 && seg[1].equals("peripheraldeviceslot") && method.equals("getDevice")) {
			Peripheral p = slots.get(index(seg[2], slots.size()));
			if (p == null) return null;
			JSONObject type = new JSONObject().put("type", p.type);
			JSONObject deviceID = new JSONObject().put("type", type).put("isActuator", p.actuator);
			JSONObject value = new JSONObject().put("deviceID", deviceID).put("device", new JSONObject().put("rid", p.rid));
			return new JSONObject().put("value", value);
		} else if (path.equals("/eventlog")) {
			if (method.equals("getInfo")) return new JSONObject().put("idFirst", logFirst).put("idNext", logNext);
			if (method.equals("getChunk")) return chunk(params);
			if (method.equals("clear")) {
				log.clear();
				logFirst = logNext;
				return 0;
			}
		} else {
			for (Peripheral p : slots) {
				if (p == null || !p.rid.equals(path)) continue;
				if (p.type == 8 && method.equals("getReading")) {
					return new JSONObject().put("value", temperature).put("available", true).put("valid", true);
				}
				if (p.type == 8 && method.equals("getThresholds")) return thresholds(temperatureThresholds);
				if (p.type == 12 && method.equals("getState")) return new JSONObject().put("value", p.state);
				if (p.type == 12 && method.equals("setState")) {
					int s = params == null ? -1 : params.optInt("newState", -1);
					if (s != 0 && s != 1) throw new RpcError(-32602, "invalid newState");
					p.state = s;
					return 0;
				}
			}
		}
		throw new RpcError(-32601, "no method " + method + " on " + path);
	}

	private Outlet outlet(String[] seg) throws RpcError {
		if (seg.length < 5) throw new RpcError(-32602, "no outlet");
		return outlets.get(index(seg[4], outlets.size()));
	}

	private static int index(String s, int size) throws RpcError {
		try {
			int i = Integer.parseInt(s);
			if (i >= 0 && i < size) return i;
		} catch (NumberFormatException e) {
			// falls through
		}
		throw new RpcError(-32602, "no resource " + s);
	}

	private static JSONObject reading(String sensor, double voltage, double current, double power, double pf) throws RpcError {
		double v;
		if (sensor.equals("voltage")) v = voltage;
		else if (sensor.equals("current")) v = current;
		else if (sensor.equals("activePower")) v = power;
		else if (sensor.equals("powerFactor")) v = pf;
		else throw new RpcError(-32602, "no sensor " + sensor);
		return new JSONObject().put("value", Math.round(v * 1000) / 1000.0).put("available", true).put("valid", true)
				.put("timestamp", System.currentTimeMillis() / 1000);
	}

	private static JSONObject thresholds(double[] t) {
		return new JSONObject().put("lowerCritical", t[0]).put("upperCritical", t[1])
				.put("lowerCriticalActive", true).put("upperCriticalActive", true);
	}

	/** Entries with id at most refId, newest first, at most count and CHUNK_MAX of them. */
	private JSONObject chunk(JSONObject params) throws RpcError {
		if (params == null) throw new RpcError(-32602, "no params");
		int ref = params.getInt("refId");
		int count = Math.min(params.getInt("count"), CHUNK_MAX);
		JSONArray sel = new JSONArray();
		int first = ref;
		for (int i = log.size() - 1; i >= 0 && sel.length() < count; i--) {
			JSONObject e = log.get(i);
			if (e.getInt("id") <= ref) {
				sel.put(e);
				first = e.getInt("id");
			}
		}
		return new JSONObject().put("idFirst", first).put("allEntryCnt", log.size()).put("selEntries", sel);
	}

	public static void main(String[] args) throws Exception {
		PduServer pdu = new PduServer(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
		if (args.length > 1) {
			int c = args[1].indexOf(':');
			pdu.setUser(args[1].substring(0, c), args[1].substring(c + 1));
		}
		pdu.start();
		System.out.println("PDU stand-in on https://127.0.0.1:" + pdu.getPort());
	}
}
