package server.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

import javax.crypto.Cipher;

import org.json.JSONObject;

import server.wechat.WechatApp;

/**
 * Stands for the account server (a sign-in service the app cannot reach here), at
 * http://127.0.0.1:&lt;port&gt;/v2/ with a port chosen at start. It makes an RSA key pair at start and
 * answers:
 * - user/register with account_type 11 (guest): a new account; with account_type 9 (WeChat) and
 *   a code: the account of the WeChat user that the WeChat stand-in (wechat) gives for the code,
 *   new at the user's first login; a code it doesn't know gets error code 40029. data.key is the
 *   public key (unless key_need is 0) and the Set-Cookie headers carry psu, pms (the private key's
 *   RSA over "md5(psu)|servertime") and psf, as the client checks them;
 * - user/getinfo: the profile of the account whose session the Cookie header proves
 *   (psu plus pmc = RSA with the public key over "1|crc32(pms)^crc32(body)|md5(psu)");
 *   an unknown session or a wrong signature gets error code 40005;
 * - user/bind with account_type 9 and a code: binds that WeChat user to the proven account and
 *   answers the bind info.
 */
public class AccountServer {

    public static class Account {
        public final String supaNo;
        public final int accountType;
        public final String nickname;
        public final String upic;
        public final String psu;
        public final String pms;
        public final String psf;
        /** The WeChat user bound to the account, or null. */
        public volatile WechatApp.User wechatUser;

        Account(String supaNo, int accountType, String nickname, String upic, String psu, String pms, String psf) {
            this.supaNo = supaNo;
            this.accountType = accountType;
            this.nickname = nickname;
            this.upic = upic;
            this.psu = psu;
            this.pms = pms;
            this.psf = psf;
        }
    }

    public final HttpServer server;
    public final KeyPair keyPair;
    public final SecureRandom random = new SecureRandom();
    public final AtomicLong nextSupaNo = new AtomicLong(100001);
    /** Accounts by their session id (psu). */
    public final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** Supa numbers by WeChat openid. */
    public final Map<String, String> wechatAccounts = new ConcurrentHashMap<>();
    /** The WeChat sign-in service that code logins are checked against. */
    public WechatApp wechat;

    public AccountServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/user/register", this::register);
        server.createContext("/v2/user/getinfo", this::getInfo);
        server.createContext("/v2/user/bind", this::bind);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/";
    }

    public void stop() {
        server.stop(0);
    }

    public void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange));
        String supaNo;
        WechatApp.User user = null;
        boolean isNew = true;
        if ("11".equals(form.get("account_type"))) {
            supaNo = String.valueOf(nextSupaNo.getAndIncrement());
        } else if ("9".equals(form.get("account_type"))) {
            user = wechat == null ? null : wechat.exchange(form.get("code"));
            if (user == null) {
                reply(exchange, error(40029, "invalid code"));
                return;
            }
            String known = wechatAccounts.get(user.openId);
            isNew = known == null;
            supaNo = isNew ? String.valueOf(nextSupaNo.getAndIncrement()) : known;
            wechatAccounts.put(user.openId, supaNo);
        } else {
            reply(exchange, error(40001, "unsupported account_type " + form.get("account_type")));
            return;
        }
        try {
            String psu = hex(16);
            String psf = hex(16);
            long servertime = System.currentTimeMillis();
            String signed = Base64.getEncoder().encodeToString(
                    rsa(Cipher.ENCRYPT_MODE, keyPair.getPrivate(), (md5(psu) + "|" + servertime).getBytes(StandardCharsets.UTF_8)));
            String pms = URLEncoder.encode(signed, "UTF-8");
            Account account = user == null ? new Account(supaNo, 11, "游客" + supaNo, "", psu, pms, psf)
                    : new Account(supaNo, 9, user.nickname, user.avatarUrl, psu, pms, psf);
            account.wechatUser = user;
            sessions.put(psu, account);
            JSONObject data = new JSONObject();
            data.put("supa_no", supaNo);
            data.put("uid", supaNo);
            data.put("nickname", account.nickname);
            data.put("upic", account.upic);
            data.put("is_new", isNew ? 1 : 0);
            if (!"0".equals(form.get("key_need"))) {
                data.put("key", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            }
            exchange.getResponseHeaders().add("Set-Cookie", "psu=" + psu);
            exchange.getResponseHeaders().add("Set-Cookie", "pms=" + pms);
            exchange.getResponseHeaders().add("Set-Cookie", "psf=" + psf);
            reply(exchange, new JSONObject().put("error_code", 0).put("data", data));
        } catch (Exception e) {
            reply(exchange, error(-1, String.valueOf(e)));
        }
    }

    public void getInfo(HttpExchange exchange) throws IOException {
        String body = readBody(exchange);
        Account account = checkSession(exchange.getRequestHeaders().getFirst("Cookie"), body);
        if (account == null) {
            reply(exchange, error(40005, "session invalid"));
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("supa_no", account.supaNo);
            data.put("account_type", account.accountType);
            data.put("nickname", account.nickname);
            data.put("upic", account.upic);
            if (account.wechatUser != null) {
                data.put("bind", new JSONObject().put("9", bindInfo(account.wechatUser)));
            }
            reply(exchange, new JSONObject().put("error_code", 0).put("data", data));
        } catch (org.json.JSONException e) {
            reply(exchange, error(-1, String.valueOf(e)));
        }
    }

    public void bind(HttpExchange exchange) throws IOException {
        String body = readBody(exchange);
        Account account = checkSession(exchange.getRequestHeaders().getFirst("Cookie"), body);
        if (account == null) {
            reply(exchange, error(40005, "session invalid"));
            return;
        }
        Map<String, String> form = parseForm(body);
        WechatApp.User user = !"9".equals(form.get("account_type")) || wechat == null ? null
                : wechat.exchange(form.get("code"));
        if (user == null) {
            reply(exchange, error(40029, "invalid code"));
            return;
        }
        try {
            wechatAccounts.put(user.openId, account.supaNo);
            for (Account session : sessions.values()) {
                if (session.supaNo.equals(account.supaNo)) {
                    session.wechatUser = user;
                }
            }
            reply(exchange, new JSONObject().put("error_code", 0).put("data", bindInfo(user)));
        } catch (org.json.JSONException e) {
            reply(exchange, error(-1, String.valueOf(e)));
        }
    }

    public static JSONObject bindInfo(WechatApp.User user) throws org.json.JSONException {
        return new JSONObject().put("openid", user.openId).put("nickname", user.nickname).put("upic", user.avatarUrl);
    }

    /** The account whose session the Cookie header proves for this body, or null. */
    public Account checkSession(String cookie, String body) {
        if (cookie == null) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        for (String pair : cookie.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq).trim(), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Account account = values.get("psu") == null ? null : sessions.get(values.get("psu"));
        if (account == null || values.get("pmc") == null) {
            return null;
        }
        try {
            String[] parts = new String(rsa(Cipher.DECRYPT_MODE, keyPair.getPrivate(),
                    Base64.getDecoder().decode(values.get("pmc"))), StandardCharsets.UTF_8).split("\\|");
            long expected = crc32(account.pms.getBytes()) ^ crc32(URLDecoder.decode(body, "UTF-8").getBytes());
            if (parts.length == 3 && "1".equals(parts[0]) && String.valueOf(expected).equals(parts[1])
                    && md5(account.psu).equals(parts[2])) {
                return account;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static byte[] rsa(int mode, java.security.Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    public static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    public static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("error_code", code).put("error_msg", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
