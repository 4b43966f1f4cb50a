// Stands in for the Dolphin ID sign-in service (DolphinID.kt's API and its OAuth pair for AppAuth).
package stubs.host;

import static stubs.host.LocalHost.esc;
import static stubs.host.LocalHost.map;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts live in memory. Tokens are RS256 JWTs signed with stubs/test/resources/dolphinid-signing-key.pem (its
 * public half is res/raw/dolphinid), iss "id.vendor.example", serviceRole 0 except for accounts in premium (role 1 until the token expires).
 * Errors carry the DolphinID-Status-Code header with a code of CODES.
 */
public final class DolphinIdHost {
    static final String REFRESH = "f6850eec-9f5f-11e6-96fd-7054d252a3c6", DATASYNC = "62af521f-7547-11e8-985b-005056aa4f0f",
            APP = "9f92d772-bbb5-11e6-9b11-005056aa4f0f", CONTENTMETA = "30080897-42fd-11e8-985b-005056aa4f0f",
            BOOKSHELF = "74716db6-0796-11ea-9f23-005056aa4f0f";
    static final Map<String, String> SERVICES = Map.of(REFRESH, "DolphinID", DATASYNC, "DataSync", APP, "EasyReader",
            CONTENTMETA, "ContentMeta", BOOKSHELF, "BookshelfSDK");
    static final String ISSUER = "id.vendor.example";
    static final Map<Integer, String> CODES = new LinkedHashMap<>();

    static {
        CODES.put(20020006, "The account does not exist or was deleted");
        CODES.put(30030001, "The e-mail address is already registered");
        CODES.put(30030003, "The e-mail address is not valid");
        CODES.put(30030008, "No account has this e-mail address");
        CODES.put(40010008, "The password must have at least 6 characters");
        CODES.put(40040001, "E-mail and password are required");
        CODES.put(40040002, "The e-mail address is not valid");
        CODES.put(40040003, "Wrong password");
        CODES.put(40040004, "No account has this e-mail address");
        CODES.put(40040007, "The token is missing, invalid, expired or not accepted");
        CODES.put(40040035, "No account has this username");
        CODES.put(40040038, "A password is required for this username");
        CODES.put(40040039, "Wrong password");
    }

    static final class Account {
        final String id = UUID.randomUUID().toString(), created = now();
        final boolean basic;
        String email = "", salt, hash, mailchimp = "0", caretakerEmail = "", locale = "", mergedFrom;
        int countLogin, countRefresh, voicesDownloaded, revision = 1;
        final Map<String, Integer> devices = new LinkedHashMap<>();
        final Set<List<String>> references = new LinkedHashSet<>();

        Account(boolean basic) {
            this.basic = basic;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> sessionCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> oauthCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey key;
    final PublicKey publicKey;

    DolphinIdHost(Path resources) {
        try {
            String pem = Files.readString(resources.resolve("dolphinid-signing-key.pem")).replaceAll("-----[A-Z ]+-----|\\s", "");
            KeyFactory rsa = KeyFactory.getInstance("RSA");
            key = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            RSAPrivateCrtKey crt = (RSAPrivateCrtKey) key;
            publicKey = rsa.generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
        } catch (Exception e) {
            throw new IllegalStateException("Dolphin ID signing key not readable", e);
        }
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    /** The account a valid token of this host names, optionally only for one service; null otherwise. */
    Account verify(String token, String serviceId) {
        if (token == null || token.isBlank()) return null;
        try {
            Claims c = Jwts.parser().verifyWith(publicKey).build().parseSignedClaims(token).getPayload();
            if (!ISSUER.equals(c.getIssuer()) || serviceId != null && !serviceId.equals(c.get("serviceId"))) return null;
            return accounts.get(String.valueOf(c.get("userId")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user id of a valid token, even of a deleted account; null if the token is not valid. */
    String userOf(String token) {
        try {
            Object id = Jwts.parser().verifyWith(publicKey).build().parseSignedClaims(token).getPayload().get("userId");
            return id == null ? null : id.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    Account account(String id) {
        return accounts.get(id);
    }

    Account bySessionCode(String code) {
        String id = code == null ? null : sessionCodes.get(code);
        return id == null ? null : accounts.get(id);
    }

    private Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (!a.basic && a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private String hash(String salt, String password) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
    }

    private boolean passwordOk(Account a, String password) throws Exception {
        return password != null && a.hash != null && a.hash.equals(hash(a.salt, password));
    }

    private void setPassword(Account a, String password) throws Exception {
        a.salt = UUID.randomUUID().toString();
        a.hash = hash(a.salt, password);
    }

    private static boolean validEmail(String e) {
        return e != null && e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private String randomCode(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** The devices registered for the account with this e-mail. */
    public Set<String> devices(String email) {
        return byEmail(email).devices.keySet();
    }

    /** The user ids of accounts that bought premium. */
    public final Set<String> premium = ConcurrentHashMap.newKeySet();

    Map<String, Object> token(Account a, String service) {
        long now = System.currentTimeMillis() / 1000;
        int ttl = REFRESH.equals(service) ? 30 * 86400 : 86400, ttr = ttl / 2, role = premium.contains(a.id) ? 1 : 0;
        String roleExpires = format(new Date((now + role * ttl) * 1000));
        String jwt = Jwts.builder().issuer(ISSUER).subject(a.id).id(UUID.randomUUID().toString())
                .issuedAt(new Date(now * 1000)).expiration(new Date((now + ttl) * 1000))
                .claim("serviceId", service).claim("userId", a.id).claim("serviceRole", role).claim("serviceRefresh", now + ttr)
                .claim("serviceRoleExpires", roleExpires).claim("serviceRevision", a.revision)
                .signWith(key, Jwts.SIG.RS256).compact();
        return map("tokenTTL", ttl, "tokenTTR", ttr, "serviceName", SERVICES.get(service), "serviceId", service,
                "serviceRole", role, "serviceRoleExpires", roleExpires, "serviceRevision", a.revision, "token", jwt);
    }

    /** Tokens for the known services listed (comma-separated; none listed: DataSync and the app), always with Refresh. */
    List<Map<String, Object>> tokens(Account a, String services) {
        Set<String> ids = new LinkedHashSet<>();
        for (String s : (services == null ? "" : services).split(",")) if (SERVICES.containsKey(s.trim())) ids.add(s.trim());
        if (ids.isEmpty()) ids.addAll(List.of(DATASYNC, APP));
        ids.add(REFRESH);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String s : ids) out.add(token(a, s));
        return out;
    }

    private static void fail(LocalHost.Req r, int status, int code) throws Exception {
        r.ex.getResponseHeaders().set("DolphinID-Status-Code", String.valueOf(code));
        r.json(status, map("code", code, "message", CODES.get(code)));
    }

    private Map<String, Object> user(Account a) {
        return map("id", a.id, "email", a.email, "caretakerEmail", a.caretakerEmail, "created", a.created, "modified", a.created,
                "enabled", 1, "emailEnabled", a.basic ? 0 : 1, "countLogin", a.countLogin, "countRefresh", a.countRefresh,
                "mailchimpEnabled", Integer.parseInt(a.mailchimp), "localeLanguageCode", a.locale);
    }

    private Map<String, Object> registered(Account a, String services) {
        Map<String, Object> auth = map("id", a.id, "user_id", a.id, "email", a.email, "provider", a.basic ? "basic" : "password",
                "created", a.created, "passwordExists", a.basic ? 0 : 1, "emailGenerated", a.basic ? 1 : 0);
        return map("tokens", tokens(a, services), "user", user(a), "auth", auth);
    }

    void handle(LocalHost.Req r) throws Exception {
        String op = r.method + " " + r.path;
        if (op.equals("GET oauth") || op.equals("POST oauth")) {
            oauth(r);
            return;
        }
        if (!r.path.startsWith("api/")) {
            r.empty(404);
            return;
        }
        switch (op.substring(0, op.indexOf(' ') + 1) + r.path.substring(4)) {
            case "POST register-basic": {
                Account a = new Account(true);
                a.locale = locale(r);
                accounts.put(a.id, a);
                r.json(200, registered(a, r.param("services")));
                return;
            }
            case "POST register": {
                String email = r.param("email"), password = r.param("password");
                if (r.param("openIdToken") != null && !r.param("openIdToken").isBlank()) fail(r, 401, 40040007);
                else if (!validEmail(email)) fail(r, 400, 30030003);
                else if (byEmail(email) != null) fail(r, 409, 30030001);
                else if (password == null || password.length() < 6) fail(r, 400, 40010008);
                else {
                    Account a = new Account(false);
                    a.email = email.trim();
                    setPassword(a, password);
                    a.mailchimp = "1".equals(r.param("mailchimpEnabled")) ? "1" : "0";
                    a.caretakerEmail = r.param("caretakerEmail") == null ? "" : r.param("caretakerEmail");
                    a.locale = locale(r);
                    Account basic = accounts.get(String.valueOf(r.param("basicId")));
                    if (basic != null && basic.basic) a.mergedFrom = basic.id;
                    accounts.put(a.id, a);
                    r.json(200, registered(a, r.param("services")));
                }
                return;
            }
            case "POST login": {
                String email = r.param("email"), username = r.param("username"), password = r.param("password");
                if (r.param("openIdToken") != null && !r.param("openIdToken").isBlank()) {
                    fail(r, 401, 40040007);
                    return;
                }
                Account a;
                if ((email == null || email.isBlank()) && username != null && !username.isBlank()) {
                    a = byEmail(username);
                    if (a == null) fail(r, 404, 40040035);
                    else if (password == null || password.isEmpty()) fail(r, 401, 40040038);
                    else if (!passwordOk(a, password)) fail(r, 401, 40040039);
                    else login(r, a);
                } else if (email == null || email.isBlank() || password == null || password.isEmpty()) fail(r, 400, 40040001);
                else if ((a = byEmail(email)) == null) fail(r, 404, 40040004);
                else if (!passwordOk(a, password)) fail(r, 401, 40040003);
                else login(r, a);
                return;
            }
            case "POST refresh":
            case "POST refresh-basic": {
                Account a = signedIn(r, REFRESH);
                if (a == null) return;
                if (r.path.endsWith("basic") && !a.basic) {
                    fail(r, 403, 40040007);
                    return;
                }
                a.countRefresh++;
                r.json(200, tokens(a, r.param("services")));
                return;
            }
            case "GET status-codes": {
                Map<Integer, String> classes = new LinkedHashMap<>();
                for (int c : CODES.keySet()) classes.put(c / 10000, c / 10000 < 3000 ? "Account" : c / 10000 < 4000 ? "Input" : "Authentication");
                r.json(200, map("codes", CODES, "classes", classes));
                return;
            }
            case "GET profile": {
                Account a = signedIn(r, REFRESH);
                if (a != null) r.json(200, map("email", a.email, "emailVerified", false, "emailIsUsername", !a.basic,
                        "emailGenerated", a.basic, "hasPremium", premium.contains(a.id), "sessionCode", null, "isBasic", a.basic,
                        "organisationRoles", List.of(), "organisationNames", "", "premiumPlans", "", "issuerNames", ""));
                return;
            }
            case "GET settings": {
                Account a = signedIn(r, REFRESH);
                if (a != null) r.json(200, map("mailchimpEnabled", a.mailchimp));
                return;
            }
            case "POST settings": {
                Account a = signedIn(r, REFRESH);
                if (a == null) return;
                a.mailchimp = "1".equals(r.param("mailchimpEnabled")) || "true".equals(r.param("mailchimpEnabled")) ? "1" : "0";
                r.json(200, map("mailchimpEnabled", a.mailchimp));
                return;
            }
            case "POST validate-email": {
                String email = r.param("email");
                if (!validEmail(email)) fail(r, 400, 30030003);
                else if (byEmail(email) != null) fail(r, 409, 30030001);
                else r.json(200, map("email", email.trim()));
                return;
            }
            case "POST reset-password": {
                String email = r.param("email");
                if (!validEmail(email)) fail(r, 400, 40040002);
                else if (byEmail(email) == null) fail(r, 404, 30030008);
                else r.json(200, map("email", email.trim()));
                return;
            }
            case "POST change-email": {
                Account a = byEmail(r.param("email"));
                String newEmail = r.param("newEmail");
                if (a == null) fail(r, 404, 40040004);
                else if (!passwordOk(a, r.param("password"))) fail(r, 401, 40040003);
                else if (!validEmail(newEmail)) fail(r, 400, 30030003);
                else if (byEmail(newEmail) != null) fail(r, 409, 30030001);
                else {
                    a.email = newEmail.trim();
                    r.json(200, map("email", a.email));
                }
                return;
            }
            case "POST register-user-device": {
                Account a = signedIn(r, REFRESH);
                if (a == null) return;
                String device = r.param("brand") + "|" + r.param("modelCode") + "|" + r.param("modelNumber") + "|" + r.param("appName");
                int count = a.devices.merge(device, 1, Integer::sum);
                r.json(200, map("id", UUID.nameUUIDFromBytes((a.id + device).getBytes(StandardCharsets.UTF_8)).toString(),
                        "created", a.created, "modified", now(), "countRegister", count, "user_id", a.id, "service_id", APP,
                        "device_id", device, "manufacturer", r.param("brand"), "model", r.param("modelNumber"),
                        "marketName", r.param("modelName"), "deviceName", r.param("modelCode"), "personalName", ""));
                return;
            }
            case "GET session-code": {
                Account a = signedIn(r, REFRESH);
                if (a == null) return;
                String code = randomCode(12);
                sessionCodes.put(code, a.id);
                r.json(200, map("code", code));
                return;
            }
            case "GET usermeta/paidvoices": {
                Account a = signedIn(r, REFRESH);
                if (a != null) r.json(200, map("revision", 0, "id", "", "created", a.created, "modified", a.created,
                        "user_id", a.id, "metaId", "paidvoices", "data", List.of()));
                return;
            }
            case "POST usermeta/voicedownloaded": {
                Account a = signedIn(r, REFRESH);
                if (a == null) return;
                a.voicesDownloaded += r.json().getAsInt();
                r.empty(200);
                return;
            }
            case "POST register-user-reference": {
                Account a = signedIn(r, null);
                if (a == null) return;
                a.references.add(Arrays.asList(r.param("category"), r.param("value1"), r.param("value2")));
                r.empty(200);
                return;
            }
            case "POST oauth/exchange":
                exchange(r);
                return;
            default:
                r.empty(404);
        }
    }

    private static String locale(LocalHost.Req r) throws Exception {
        String l = r.param("localeLanguageCode"), c = r.param("localeCountryCode");
        return (l == null ? "" : l) + (c == null || c.isEmpty() ? "" : "-" + c);
    }

    private void login(LocalHost.Req r, Account a) throws Exception {
        a.countLogin++;
        r.json(200, tokens(a, r.param("services")));
    }

    /** The account of the request's x-access-token, or null after answering 401 (20020006 if the account is gone). */
    private Account signedIn(LocalHost.Req r, String service) throws Exception {
        String token = r.header("x-access-token");
        Account a = verify(token, service);
        String user = userOf(token);
        if (a == null) fail(r, 401, user != null && account(user) == null ? 20020006 : 40040007);
        return a;
    }

    private void oauth(LocalHost.Req r) throws Exception {
        Map<String, String> p = new LinkedHashMap<>(r.query());
        if (r.method.equals("POST")) p.putAll(r.form());
        String error = "";
        if (r.method.equals("POST")) {
            Account a = byEmail(p.get("email"));
            if (a == null) error = CODES.get(40040004);
            else if (!passwordOk(a, p.get("password"))) error = CODES.get(40040003);
            else if (!"code".equals(p.get("response_type")) || p.get("redirect_uri") == null || p.get("client_id") == null)
                error = "The request has no client, redirect address or code response type";
            else {
                String code = randomCode(24);
                Map<String, String> grant = new LinkedHashMap<>(p);
                grant.put("user", a.id);
                grant.put("at", String.valueOf(System.currentTimeMillis()));
                grant.remove("password");
                oauthCodes.put(code, grant);
                String to = p.get("redirect_uri");
                String state = p.get("state") == null ? "" : "&state=" + java.net.URLEncoder.encode(p.get("state"), StandardCharsets.UTF_8);
                r.redirect(to + (to.contains("?") ? "&" : "?") + "code=" + code + state);
                return;
            }
        }
        StringBuilder hidden = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet())
            if (!e.getKey().equals("email") && !e.getKey().equals("password"))
                hidden.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"").append(esc(e.getValue())).append("\">");
        r.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Dolphin ID sign in</title></head><body class=\"" + esc(p.get("theme"))
                + "\"><h1>Sign in with Dolphin ID</h1>" + (error.isEmpty() ? "" : "<p role=\"alert\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"oauth\">" + hidden
                + "<label>E-mail <input type=\"email\" name=\"email\" value=\"" + esc(p.get("email")) + "\"></label>"
                + "<label>Password <input type=\"password\" name=\"password\"></label>"
                + ("1".equals(p.get("invite_code_flow")) && !p.containsKey("invite_code") ? "<label>Invite code <input name=\"invite_code\"></label>" : "")
                + "<button type=\"submit\">Sign in</button></form></body></html>");
    }

    private void exchange(LocalHost.Req r) throws Exception {
        Map<String, String> f = r.form();
        Account a;
        if ("authorization_code".equals(f.get("grant_type"))) {
            Map<String, String> g = f.get("code") == null ? null : oauthCodes.remove(f.get("code"));
            if (g == null || System.currentTimeMillis() - Long.parseLong(g.get("at")) > 600_000
                    || !g.get("redirect_uri").equals(f.get("redirect_uri")) || f.get("client_id") != null && !g.get("client_id").equals(f.get("client_id"))
                    || !pkceOk(g.get("code_challenge"), g.get("code_challenge_method"), f.get("code_verifier"))) {
                r.json(400, map("error", "invalid_grant"));
                return;
            }
            a = accounts.get(g.get("user"));
        } else if ("refresh_token".equals(f.get("grant_type"))) {
            a = verify(f.get("refresh_token"), REFRESH);
        } else {
            r.json(400, map("error", "unsupported_grant_type"));
            return;
        }
        if (a == null) {
            r.json(400, map("error", "invalid_grant"));
            return;
        }
        Map<String, Object> access = token(a, APP);
        r.json(200, map("access_token", access.get("token"), "token_type", "Bearer", "expires_in", access.get("tokenTTL"),
                "refresh_token", token(a, REFRESH).get("token")));
    }

    private static boolean pkceOk(String challenge, String method, String verifier) throws Exception {
        if (challenge == null) return true;
        if (verifier == null) return false;
        if ("plain".equals(method)) return challenge.equals(verifier);
        byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return challenge.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(d));
    }
}
