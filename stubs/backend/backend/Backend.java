/*
 * Backend stand-in: one small server for every host the app names (stubs/hosts maps them all to
 * 127.0.0.1). HTTP on port 80, HTTPS on port 443 with a self-signed certificate made at start with
 * the JDK's keytool. Requests are routed by path; state lives in memory, seeded from stubs/data.
 * The area classes (AccountApi, AssessmentApi, OrderApi, PayApi, UserApi) register their paths.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class Backend {

	/** A request: its host, path and the query and form parameters. */
	public static class Request {
		public String host;
		public String path;
		public String method;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** Answers one path: a String (JSON or HTML) or a byte[] (a file). */
	public interface Route {
		Object handle(Request req) throws Exception;
	}

	public static final File DATA = new File("stubs/data");
	public static final File WORK = new File("target/backend");
	public static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The key served at the config URL; Security in the app encrypts with its first 8 bytes. */
	public static String securityCode;

	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		WORK.mkdirs();
		securityCode = randomText(16);
		List<String> letters = new ArrayList<String>();
		for (char c = 'A'; c <= 'J'; c++) {
			letters.add(String.valueOf(c));
		}
		Collections.shuffle(letters, RANDOM);
		// one letter for each digit, as SecurityNumber maps prices
		String numberKey = String.join(",", letters);
		route("/security/config.json", req -> new JSONObject().put("sojson_security_code", securityCode)
				.put("sojson_security_number_key", numberKey).put("sojson_security_number_px", "")
				.put("sojson_security_number_sp", "").toString());
		Store.seed();
		AccountApi.register();
		AssessmentApi.register();
		OrderApi.register();
		PayApi.register();
		UserApi.register();

		HttpHandler handler = Backend::serve;
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", handler);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", handler);
		https.setExecutor(Executors.newFixedThreadPool(4));
		https.start();
		started = true;
		log("backend stand-in serving on 127.0.0.1:80 and :443");
	}

	public static void route(String path, Route route) {
		ROUTES.put(path, route);
	}

	private static void serve(HttpExchange ex) {
		try {
			Request req = new Request();
			req.method = ex.getRequestMethod();
			req.host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			req.path = ex.getRequestURI().getPath();
			parse(ex.getRequestURI().getRawQuery(), req.params);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req.params);
			Route route = ROUTES.get(req.path);
			Object body;
			int status = 200;
			if (route != null) {
				body = route.handle(req);
			} else if (req.path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
				body = image(req.path);
			} else {
				status = 404;
				body = "not found";
			}
			log(req.method + " " + req.host + req.path + " " + req.params + " -> " + status);
			byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
			String type = body instanceof byte[] ? (req.path.matches("(?i).*\\.(png|jpe?g|gif)$") ? "image/png"
					: "application/octet-stream") : String.valueOf(body).startsWith("<") ? "text/html; charset=utf-8"
							: "application/json; charset=utf-8";
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			log("error on " + ex.getRequestURI() + ": " + e);
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
			ex.close();
		}
	}

	private static void parse(String text, Map<String, String> into) throws Exception {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** The server certificate for every host in stubs/hosts, and the trust store the app's JVM reads. */
	private static SSLContext sslContext() throws Exception {
		File keys = new File(WORK, "server.jks");
		File trust = new File(System.getProperty("javax.net.ssl.trustStore", new File(WORK, "truststore.jks").getPath()));
		if (!keys.exists() || !trust.exists()) {
			keys.delete();
			trust.delete();
			StringBuilder san = new StringBuilder("ip:127.0.0.1");
			for (String line : Files.readAllLines(new File("stubs/hosts").toPath())) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length == 2 && !line.startsWith("#")) {
					san.append(",dns:").append(parts[1]);
				}
			}
			File cert = new File(WORK, "server.cer");
			keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=backend stand-in", "-ext", "SAN=" + san, "-keystore", keys.getPath(),
					"-storepass", "changeit", "-keypass", "changeit");
			keytool("-exportcert", "-alias", "backend", "-keystore", keys.getPath(), "-storepass", "changeit",
					"-file", cert.getPath());
			trust.getParentFile().mkdirs();
			keytool("-importcert", "-noprompt", "-alias", "backend", "-file", cert.getPath(), "-keystore",
					trust.getPath(), "-storepass", "changeit");
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(keys)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void keytool(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		Collections.addAll(cmd, args);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed: " + out);
		}
	}

	/** A placeholder image: a solid square whose colour follows the path. */
	public static byte[] image(String path) throws Exception {
		BufferedImage square = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 32 * 32; i++) {
			square.setRGB(i % 32, i / 32, path.hashCode() & 0xffffff);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(square, "png", png);
		return png.toByteArray();
	}

	/** Decrypts what the app's Security class encrypted (DES/CBC, key and IV the code's first 8 bytes). */
	public static String decrypt(String text) throws Exception {
		byte[] key = java.util.Arrays.copyOf(securityCode.getBytes(StandardCharsets.UTF_8), 8);
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
		return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	// ---- SMS gateway stand-in: each code it "sends" goes to the log and to target/backend/sms-outbox.txt ----

	private static final Map<String, Object[]> SMS_CODES = new HashMap<String, Object[]>();
	public static final long SMS_LIFETIME_MS = 5 * 60 * 1000;

	/** Sends a new code to the phone; it replaces the phone's earlier code. */
	public static synchronized String sendSms(String phone) throws Exception {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		SMS_CODES.put(phone, new Object[] { code, System.currentTimeMillis() + SMS_LIFETIME_MS });
		text(phone, code);
		return code;
	}

	/** A text message to the phone: to the log and the outbox. */
	public static synchronized void text(String phone, String text) throws Exception {
		try (FileWriter out = new FileWriter(new File(WORK, "sms-outbox.txt"), StandardCharsets.UTF_8, true)) {
			out.write(phone + " " + text + "\n");
		}
		log("SMS to " + phone + ": " + text);
	}

	/** True when the code is the phone's latest and has not expired; a checked code is used up. */
	public static synchronized boolean checkSms(String phone, String code) {
		Object[] sent = SMS_CODES.get(phone);
		if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() > (Long) sent[1]) {
			return false;
		}
		SMS_CODES.remove(phone);
		return true;
	}

	/** The latest code sent to the phone, as a person reads it from the outbox. */
	public static synchronized String lastSms(String phone) {
		Object[] sent = SMS_CODES.get(phone);
		return sent == null ? null : (String) sent[0];
	}

	public static String randomText(int length) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** True when the sign is the upper-hex MD5 of the fields and the sign key, as the app builds it. */
	static boolean signed(String fields, String sign) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest((fields + "&SIGN_KEY_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, md5)).equals(sign);
	}

	/** An answer of status and message, as most of the app's paths read it. */
	static JSONObject answer(int status, String message) throws Exception {
		return new JSONObject().put("status", status).put("message", message);
	}

	public static String data(String name) throws Exception {
		return Files.readString(new File(DATA, name).toPath());
	}

	public static void log(String text) {
		System.out.println("[backend] " + text);
	}
}
