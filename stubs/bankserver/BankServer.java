/*
 * Stands in for the bank's server and its CMS, which can't be had here. A small in-memory bank over the JDK's
 * HttpServer, serving the endpoints of api/ApiService (relative to the server URL) and api/CmsApi (under /cms/),
 * loaded from bank-data.json beside this file. It listens on this machine only.
 */
package bankserver;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okio.Buffer;

public final class BankServer {
    private static final long JWT_SKEW_SECONDS = 60, CODE_MILLIS = 10 * 60_000, CHALLENGE_MILLIS = 5 * 60_000;
    private static final List<String> DEVICE_FIELDS =
            List.of("notificationToken", "deviceType", "os", "deviceModel", "appVersion", "authMethod", "appId", "walletId");
    private static final Pattern CMS_QUERY = Pattern.compile("\\*\\[(.*?)\\](?:\\[(\\d+)\\])?");
    private static final Pattern CMS_CONDITION = Pattern.compile("(\\w+)\\s*==\\s*[\"']([^\"']*)[\"']");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Map<String, Object> configuration, cms;
    private final List<Object> currencyRates;
    private final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> items = new HashMap<>(), owners = new HashMap<>();
    private final Map<String, Map<String, Object>> einvoices = new HashMap<>(), einvoiceOwners = new HashMap<>();
    private final Map<String, List<Object>> transactions = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>(), bridgeResults = new HashMap<>();
    private final Map<String, Long> challenges = new HashMap<>();
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final Map<String, Approval> approvals = new HashMap<>();
    private final Map<String, Work> work = new HashMap<>();
    private final Set<String> usedAuthCodes = new HashSet<>();
    private long sequence = 100_000;

    private static final class Device {
        final Map<String, Object> info = new LinkedHashMap<>(); // what the app sees as DeviceActivation
        List<PublicKey> keys = List.of();
        String code, token;
        long codeExpires;
        int attempts;
        boolean codeOk;

        String id() { return str(info.get("id")); }
        boolean active() { return "ACTIVE".equals(info.get("status")); }
    }

    private record Approval(Map<String, Object> einvoice, Map<String, Object> customer, Map<String, Object> source,
                            String text, long expires) {}

    private record Work(String deviceId, String action, String stringToSign) {}

    private record Reply(int status, String type, byte[] body, Map<String, String> headers) {}

    private static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    // --- start, stop and what a test reads -----------------------------------------------------------------------

    /** Starts the server on a loopback host; port 0 takes a free port. */
    public static BankServer start(String host, int port) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress())
            throw new IllegalArgumentException("the bank server stand-in listens on this machine only, not on " + host);
        return new BankServer(HttpServer.create(new InetSocketAddress(address, port), 0));
    }

    public static void main(String[] args) throws IOException {
        BankServer server = start(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("Bank server stand-in listening on " + server.url() + " (CMS under " + server.url() + "cms/)");
    }

    private BankServer(HttpServer http) throws IOException {
        Map<String, Object> data = loadData();
        configuration = map(data.get("configuration"));
        currencyRates = list(data.get("currencyRates"));
        cms = map(data.get("cms"));
        for (Object o : list(data.get("customers"))) {
            Map<String, Object> c = map(o);
            customers.put(str(c.get("customerId")), c);
            for (String kind : List.of("accounts", "cards"))
                for (Object i : list(c.computeIfAbsent(kind, k -> new ArrayList<>()))) {
                    items.put(str(map(i).get("id")), map(i));
                    owners.put(str(map(i).get("id")), c);
                }
            for (Object i : list(c.computeIfAbsent("einvoices", k -> new ArrayList<>()))) {
                Map<String, Object> e = map(i);
                Object due = e.get("dueDate"); // a plain date in the file: midnight here, where the app runs
                if (due instanceof String s && s.length() == 10)
                    e.put("dueDate", LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant().toString());
                einvoices.put(str(e.get("id")), e);
                einvoiceOwners.put(str(e.get("id")), c);
            }
            c.computeIfAbsent("walletTokens", k -> new ArrayList<>());
        }
        map(data.get("transactions")).forEach((id, list) -> transactions.put(id, list(list)));
        this.http = http;
        http.createContext("/", this::handle);
        http.start();
    }

    private static Map<String, Object> loadData() throws IOException {
        try (InputStream in = BankServer.class.getResourceAsStream("bank-data.json")) {
            byte[] bytes = in != null ? in.readAllBytes()
                    : Files.readAllBytes(Path.of(System.getProperty("bankserver.data", "stubs/bankserver/bank-data.json")));
            return map(parse(new String(bytes, StandardCharsets.UTF_8)));
        }
    }

    /** The server URL as the app names it: http://host:port/ */
    public String url() { return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/"; }

    /** The last activation code "sent" (by SMS or e-mail) to the customer with this SSN, as the user would read it. */
    public synchronized String sentCode(String ssn) { return sentCodes.get(ssn); }

    /** Deactivates a device, as the bank does when the customer blocks it: its calls get 403 from then on. */
    public synchronized void deactivateDevice(String deviceId) {
        Device d = devices.get(deviceId);
        if (d == null) throw new IllegalArgumentException("no device " + deviceId);
        d.info.put("status", "DEACTIVATED");
    }

    /**
     * Issues bridge work for a device, as the web bank does through a push: returns the BridgeModel JSON that the push
     * carries as "work". For auth_sign the payload is an AuthSigningRequest whose stringToSign the answer must sign.
     */
    public synchronized String sendWork(String deviceId, String action, String payload, String userChallenge) {
        if (!devices.containsKey(deviceId)) throw new IllegalArgumentException("no device " + deviceId);
        String promiseId = UUID.randomUUID().toString();
        work.put(promiseId, new Work(deviceId, action,
                "auth_sign".equals(action) ? str(map(parse(payload)).get("stringToSign")) : null));
        return json(obj("promiseId", promiseId, "action", action, "payload", payload, "userChallenge", userChallenge));
    }

    /** The payload a device answered bridge work with (POST api/mobile/bridge/finished), or null. */
    public synchronized String bridgeResult(String promiseId) { return bridgeResults.get(promiseId); }

    // --- HTTP ----------------------------------------------------------------------------------------------------

    private final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> query;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            query = form(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        Map<String, Object> json() {
            try {
                return map(parse(text()));
            } catch (RuntimeException e) {
                throw new Fail(400, 400, "Expected a JSON object");
            }
        }

        String base() { return "http://" + header("Host") + "/"; }

        String cookie(String name) {
            for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
                for (String c : h.split(";"))
                    if (c.trim().startsWith(name + "=")) return c.trim().substring(name.length() + 1);
            return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = new Req(ex);
            synchronized (this) {
                r = route(q);
            }
        } catch (Fail f) {
            r = error(f.status, f.code, f.getMessage());
        } catch (RuntimeException e) {
            r = error(500, 500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) ex.getResponseBody().write(r.body);
        ex.close();
    }

    private Reply route(Req q) {
        String p = q.path;
        String[] s = p.split("/");
        switch (q.method + " " + p) {
            case "GET api/public/configuration": return ok(configuration);
            case "GET api/public/currency": return ok(currencyRates);
            case "GET api/bridge/mobile/login": return ok(challenge());
            case "GET api/security/devicelogin": return loginPage();
            case "POST api/security/login": return webLogin(q);
            case "POST api/activation/init": return initActivation(q);
            case "PUT api/activation/validate-code": return validateCode(q);
            case "PUT api/activation/activate": return activate(q);
            case "PUT api/mobile/device-update": return updateDevice(q);
            case "GET api/mobile/accounts": return accounts(q);
            case "GET api/mobile/cards": return ok(customerOf(authenticate(q)).get("cards"));
            case "GET api/mobile/userprofile": return ok(customerOf(authenticate(q)).get("profile"));
            case "POST api/mobile/v2/transfer": return transfer(q);
            case "POST api/mobile/bridge/finished": return bridgeFinished(q);
            case "POST api/mobile/invoice-import": return importInvoice(q);
            case "GET api/mobile/einvoice": return einvoice(q);
            case "POST api/mobile/einvoice/approve/init": return approveInit(q);
            case "POST api/mobile/einvoice/approve/confirm": return approveConfirm(q);
            case "GET api/mobile/digitalwallet/tokenlist": return tokenList(q);
            case "GET api/sso/puzzle/auth/redirect/app": return puzzleRedirect(q);
            default: break;
        }
        if (q.method.equals("GET")) {
            if (s.length == 3 && p.startsWith("cms/query/")) return cms(s[2], q.query.get("query"));
            if (s.length == 4 && p.startsWith("api/mobile/device-get/")) return getDevice(q, s[3]);
            if (s.length == 4 && p.startsWith("api/mobile/") && s[3].equals("transactions")) return transactions(q, s[2]);
            if (s.length == 5 && p.startsWith("api/mobile/digitalwallet/") && s[4].equals("provision")) return provision(q, s[3]);
            if (s[0].equals("app")) return webBank(q);
        }
        throw new Fail(404, 404, "No endpoint " + q.method + " /" + p);
    }

    // --- identity: the device's JWT, a web session, signatures ---------------------------------------------------

    /** The device whose JWT (Authorization, with or without "Bearer ") is valid; 401 or 403 otherwise. */
    private Device authenticate(Req q) {
        String header = q.header("Authorization");
        if (header == null || header.isBlank()) throw new Fail(401, 1001, "Missing token");
        String[] part = header.replaceFirst("^Bearer\\s+", "").trim().split("\\.");
        Map<String, Object> head, claims;
        byte[] signature;
        try {
            head = map(parse(new String(Base64.getUrlDecoder().decode(part[0]), StandardCharsets.UTF_8)));
            claims = map(parse(new String(Base64.getUrlDecoder().decode(part[1]), StandardCharsets.UTF_8)));
            signature = Base64.getUrlDecoder().decode(part[2]);
        } catch (RuntimeException e) {
            throw new Fail(401, 1001, "Malformed token");
        }
        Device d = devices.get(str(claims.get("sub")));
        if (part.length != 3 || !"ES256".equals(head.get("alg")) || d == null
                || !verify(d, "SHA256withECDSAinP1363Format", (part[0] + "." + part[1]).getBytes(StandardCharsets.US_ASCII), signature))
            throw new Fail(401, 1001, "Invalid token");
        if (!"ssf_mobile".equals(claims.get("iss"))) throw new Fail(401, 1001, "Unknown token issuer");
        long now = Instant.now().getEpochSecond();
        BigDecimal exp = dec(claims.get("exp")), nbf = dec(claims.get("nbf"));
        if (exp == null || now > exp.longValue() + JWT_SKEW_SECONDS || nbf != null && now + JWT_SKEW_SECONDS < nbf.longValue())
            throw new Fail(401, 1069, "Token expired or not yet valid");
        if (!d.active()) throw new Fail(403, 1215, "Device deactivated");
        return d;
    }

    /** The customer a call without the Authorization parameter comes from: its JWT if sent, else the web session. */
    private Map<String, Object> caller(Req q) {
        if (q.header("Authorization") != null) return customerOf(authenticate(q));
        String session = q.cookie("SESSION");
        return session == null ? null : sessions.get(session);
    }

    private void checkOwner(Req q, String itemId) {
        Map<String, Object> caller = caller(q);
        if (caller != null && caller != owners.get(itemId)) throw new Fail(403, 403, "Not the customer's");
    }

    private Map<String, Object> customerOf(Device d) { return customers.get(str(d.info.get("customerId"))); }

    /** SHA256withECDSA (DER, base64) over the UTF-8 text, by one of the device's registered keys. */
    private static boolean verifySignature(Device d, String text, String signatureBase64) {
        try {
            return text != null && verify(d, "SHA256withECDSA", text.getBytes(StandardCharsets.UTF_8),
                    Base64.getMimeDecoder().decode(signatureBase64));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean verify(Device d, String algorithm, byte[] data, byte[] signature) {
        for (PublicKey key : d.keys) {
            try {
                Signature s = Signature.getInstance(algorithm);
                s.initVerify(key);
                s.update(data);
                if (s.verify(signature)) return true;
            } catch (Exception ignored) {
                // a malformed signature does not verify
            }
        }
        return false;
    }

    private static PublicKey publicKey(String base64) {
        try {
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64)));
            if (((ECPublicKey) key).getParams().getCurve().getField().getFieldSize() == 256) return key;
        } catch (Exception ignored) {
            // reported below
        }
        throw new Fail(400, 400, "Public key must be an X.509 EC P-256 key in base64");
    }

    private String challenge() {
        long now = System.currentTimeMillis();
        challenges.values().removeIf(expires -> expires < now);
        String c = token();
        challenges.put(c, now + CHALLENGE_MILLIS);
        return c;
    }

    // --- activation and devices ----------------------------------------------------------------------------------

    private Reply initActivation(Req q) {
        Map<String, Object> b = q.json();
        String ssn = str(b.get("ssn")), method = q.query.getOrDefault("sendMethod", "SMS");
        Map<String, Object> c = customers.values().stream().filter(x -> x.get("ssn").equals(ssn)).findFirst()
                .orElseThrow(() -> new Fail(400, 1005, "Not a customer"));
        Map<String, Object> profile = map(c.get("profile"));
        String to;
        if (method.equals("SMS")) {
            Object phone = profile.get("cellPhone");
            to = phone == null ? null : str(map(phone).get("phoneNumber"));
            if (to == null || to.isBlank()) throw new Fail(400, 1002, "The SMS could not be sent");
        } else if (method.equals("EMAIL")) {
            to = str(profile.get("emailAddress"));
            if (to == null || to.isBlank()) throw new Fail(400, 1004, "No e-mail address");
        } else throw new Fail(400, 400, "Unknown sendMethod " + method);
        Device d = new Device();
        d.info.put("id", UUID.randomUUID().toString());
        d.info.put("ssn", ssn);
        d.info.put("customerId", c.get("customerId"));
        d.info.put("status", "PENDING");
        copyDeviceFields(b, d);
        d.code = String.format("%08d", RANDOM.nextInt(100_000_000));
        d.codeExpires = System.currentTimeMillis() + CODE_MILLIS;
        devices.put(d.id(), d);
        sentCodes.put(ssn, d.code);
        // No SMS or e-mail goes out here, unlike the bank's real activation. The eight-digit code
        // is only printed to standard output and kept in sentCodes, where a test reads it through
        // sentCode(ssn).
        System.out.println("[bankserver] " + method + " to " + to + ": activation code " + d.code);
        return ok(d.info);
    }

    private Reply validateCode(Req q) {
        Map<String, Object> b = q.json();
        Device d = devices.get(str(b.get("id")));
        if (d == null || d.code == null || !"PENDING".equals(d.info.get("status")))
            throw new Fail(400, 1003, "No activation code in force for this device");
        if (System.currentTimeMillis() > d.codeExpires) {
            d.code = null;
            throw new Fail(400, 1003, "The activation code has expired");
        }
        if (!d.code.equals(str(b.get("code")))) {
            if (++d.attempts >= 3) d.code = null;
            throw new Fail(400, 1003, "Wrong activation code");
        }
        d.codeOk = true;
        d.token = token();
        Map<String, Object> out = new LinkedHashMap<>(d.info);
        out.put("activationToken", d.token);
        return ok(out);
    }

    private Reply activate(Req q) {
        Map<String, Object> b = q.json();
        Device d = devices.get(str(b.get("id")));
        if (d == null || !d.codeOk || d.code == null
                || !d.code.equals(b.get("code")) && !d.token.equals(b.get("activationToken")))
            throw new Fail(400, 1003, "The activation code has not been validated");
        List<PublicKey> keys = new ArrayList<>();
        keys.add(publicKey(str(b.get("publicKey"))));
        if (b.get("publicKeyExtension") != null) keys.add(publicKey(str(b.get("publicKeyExtension"))));
        d.keys = keys;
        copyDeviceFields(b, d);
        d.info.put("publicKey", b.get("publicKey"));
        if (b.get("publicKeyExtension") != null) d.info.put("publicKeyExtension", b.get("publicKeyExtension"));
        d.info.put("status", "ACTIVE");
        d.code = d.token = null;
        return ok(d.info);
    }

    private Reply getDevice(Req q, String id) {
        Device d = authenticate(q);
        if (!d.id().equals(id)) throw new Fail(401, 1001, "The token is not this device's");
        return ok(d.info);
    }

    private Reply updateDevice(Req q) {
        Device d = authenticate(q);
        Map<String, Object> b = q.json();
        if (b.get("id") != null && !d.id().equals(b.get("id"))) throw new Fail(401, 1001, "The token is not this device's");
        copyDeviceFields(b, d);
        return ok(null);
    }

    private static void copyDeviceFields(Map<String, Object> from, Device d) {
        for (String k : DEVICE_FIELDS) if (from.get(k) != null) d.info.put(k, from.get(k));
    }

    // --- accounts, transfers, transactions -----------------------------------------------------------------------

    private Reply accounts(Req q) {
        boolean hidden = "true".equals(q.query.get("includeHidden"));
        List<Object> out = new ArrayList<>();
        for (Object a : list(customerOf(authenticate(q)).get("accounts")))
            if (hidden || !Boolean.TRUE.equals(map(a).get("hidden"))) out.add(a);
        return ok(out);
    }

    private Reply transfer(Req q) {
        Map<String, Object> c = customerOf(authenticate(q)), b = q.json();
        BigDecimal amount = dec(b.get("amount"));
        if (amount == null || amount.signum() <= 0) throw new Fail(400, 1101, "The amount must be positive");
        Map<String, Object> source = items.get(str(b.get("sourceId"))), target = null;
        for (Map.Entry<String, Map<String, Object>> e : items.entrySet())
            if (owners.get(e.getKey()) == c && b.get("targetAccountNumber") != null
                    && b.get("targetAccountNumber").equals(e.getValue().get("accountNumber")))
                target = e.getValue();
        if (source == null || owners.get(str(source.get("id"))) != c || target == null || target == source)
            throw new Fail(400, 1101, "A transfer goes between two of the customer's own accounts");
        if (dec(source.get("availableBalance")).compareTo(amount) < 0) throw new Fail(400, 1100, "Insufficient funds");
        String text = b.get("statementText") == null || str(b.get("statementText")).isBlank() ? "Overføring" : str(b.get("statementText"));
        move(source, amount.negate());
        move(target, amount);
        book(source, str(target.get("accountNumber")), amount.negate(), text, "TRANSFER");
        book(target, str(source.get("accountNumber")), amount, text, "TRANSFER");
        b.put("executionDateTime", now());
        return ok(b);
    }

    private static void move(Map<String, Object> item, BigDecimal delta) {
        item.put("availableBalance", dec(item.get("availableBalance")).add(delta));
        if (item.get("balance") != null) item.put("balance", dec(item.get("balance")).add(delta)); // a card's used credit
    }

    private void book(Map<String, Object> item, String other, BigDecimal amount, String text, String type) {
        String own = str(item.get("accountNumber"));
        boolean debit = amount.signum() < 0;
        transactions.computeIfAbsent(str(item.get("id")), k -> new ArrayList<>()).add(obj(
                "sequenceNumber", ++sequence, "fromAccountNumber", debit ? own : other, "toAccountNumber", debit ? other : own,
                "dateBooked", now(), "dateValued", now(), "description", text, "simplifiedDescription", text,
                "amountlocalCurrency", amount, "transactionType", type, "evryTransactionType", type, "sign", debit ? "-" : "+"));
    }

    private Reply transactions(Req q, String itemId) {
        if (!items.containsKey(itemId)) throw new Fail(404, 404, "No account or card " + itemId);
        checkOwner(q, itemId);
        List<Object> newestFirst = new ArrayList<>(transactions.getOrDefault(itemId, List.of()));
        Collections.reverse(newestFirst);
        return ok(obj("transactions", newestFirst));
    }

    private Reply importInvoice(Req q) {
        Map<String, Object> c = customerOf(authenticate(q));
        String type = q.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Fail(400, 400, "Expected multipart/form-data");
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String[] parts = new String(q.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary), -1);
        if (parts.length < 3) throw new Fail(400, 400, "No invoice in the upload");
        List<Object> imported = list(c.computeIfAbsent("importedInvoices", k -> new ArrayList<>()));
        // The upload is not read as invoices, unlike a real import. The raw text of each multipart
        // part, its part headers included, is appended to importedInvoices, and the reply is only
        // the number of parts.
        for (int i = 1; i < parts.length - 1; i++) imported.add(parts[i]);
        return ok(parts.length - 2);
    }

    /** A device's answer to bridge work; an auth_sign answer (AuthSigningResponse) must sign the issued text. */
    private Reply bridgeFinished(Req q) {
        Device d = authenticate(q);
        Map<String, Object> b = q.json();
        String promiseId = str(b.get("promiseId")), payload = str(b.get("payload"));
        Work w = work.get(promiseId);
        if (w == null || !w.deviceId.equals(d.id())) throw new Fail(404, 404, "No bridge work " + promiseId + " for this device");
        if (!w.action.equals(b.get("action"))) throw new Fail(400, 400, "The work asked for " + w.action);
        if (w.stringToSign != null) {
            Map<String, Object> response;
            try {
                response = map(parse(payload));
            } catch (RuntimeException e) {
                throw new Fail(400, 400, "Expected an AuthSigningResponse");
            }
            if (!w.stringToSign.equals(response.get("stringToSign"))
                    || !verifySignature(d, w.stringToSign, str(response.get("signatureBase64"))))
                throw new Fail(401, 1102, "Invalid signature");
        }
        work.remove(promiseId);
        bridgeResults.put(promiseId, payload);
        return ok(null);
    }

    // --- e-invoices ----------------------------------------------------------------------------------------------

    private Reply einvoice(Req q) {
        Map<String, Object> e = findEinvoice(caller(q), q.query.get("provider"), dec(q.query.get("amount")), q.query.get("dueDate"));
        if (e == null) throw new Fail(404, 404, "No such unpaid e-invoice");
        return ok(e);
    }

    /** An unpaid e-invoice by provider (id or name), amount and due day, of the customer if known, else of anyone. */
    private Map<String, Object> findEinvoice(Map<String, Object> customer, String provider, BigDecimal amount, Object due) {
        LocalDate day = day(due);
        for (Map.Entry<String, Map<String, Object>> x : einvoices.entrySet()) {
            Map<String, Object> e = x.getValue();
            if ((customer == null || einvoiceOwners.get(x.getKey()) == customer) && "PENDING".equals(e.get("status"))
                    && provider != null && (provider.equalsIgnoreCase(str(e.get("providerId"))) || provider.equalsIgnoreCase(str(e.get("targetAccountOwner"))))
                    && amount != null && amount.compareTo(dec(e.get("amount"))) == 0 && day != null && day.equals(day(e.get("dueDate"))))
                return e;
        }
        return null;
    }

    private Reply approveInit(Req q) {
        Map<String, Object> b = q.json(), e = einvoices.get(str(b.get("id")));
        if (e == null) e = findEinvoice(caller(q), str(b.get("providerId") != null ? b.get("providerId") : b.get("targetAccountOwner")),
                dec(b.get("amount")), b.get("dueDate"));
        if (e == null || !"PENDING".equals(e.get("status"))) throw new Fail(404, 404, "No such unpaid e-invoice");
        Map<String, Object> c = einvoiceOwners.get(str(e.get("id"))), source = items.get(str(b.get("sourceId")));
        if (source == null || owners.get(str(source.get("id"))) != c || source.get("cardNumber") != null)
            throw new Fail(400, 1101, "Pay from one of the customer's own accounts");
        String id = UUID.randomUUID().toString();
        String display = "Betal " + dec(e.get("amount")).toPlainString() + " kr til " + e.get("targetAccountOwner");
        approvals.put(id, new Approval(e, c, source, display + "|" + id, System.currentTimeMillis() + CHALLENGE_MILLIS));
        return ok(obj("id", id, "displayText", display, "signedString", display + "|" + id));
    }

    private Reply approveConfirm(Req q) {
        Map<String, Object> b = q.json();
        Approval a = approvals.get(str(b.get("id")));
        if (a == null || System.currentTimeMillis() > a.expires) throw new Fail(404, 404, "No such approval in force");
        Device d = devices.get(str(b.get("deviceIdentifier")));
        if (d == null || customerOf(d) != a.customer) throw new Fail(401, 1001, "Unknown device");
        if (!d.active()) throw new Fail(403, 1215, "Device deactivated");
        if (b.get("signedString") != null && !a.text.equals(b.get("signedString"))
                || !verifySignature(d, a.text, str(b.get("signatureBase64"))))
            throw new Fail(401, 1102, "Invalid signature");
        BigDecimal amount = dec(a.einvoice.get("amount"));
        if (dec(a.source.get("availableBalance")).compareTo(amount) < 0) throw new Fail(400, 1100, "Insufficient funds");
        approvals.remove(str(b.get("id")));
        move(a.source, amount.negate());
        book(a.source, str(a.einvoice.get("targetAccountNumber")), amount.negate(), "eFaktura " + a.einvoice.get("targetAccountOwner"), "EINVOICE");
        a.einvoice.put("status", "PAID");
        a.einvoice.put("sourceId", a.source.get("id"));
        a.einvoice.put("fromAccountNumber", a.source.get("accountNumber"));
        return ok(obj("paymentId", UUID.randomUUID().toString(), "einvoiceId", a.einvoice.get("id")));
    }

    // --- wallet --------------------------------------------------------------------------------------------------

    private Reply provision(Req q, String cardId) {
        Map<String, Object> card = items.get(cardId);
        if (card == null || card.get("cardNumber") == null) throw new Fail(404, 404, "No card " + cardId);
        checkOwner(q, cardId);
        String device = q.query.get("clientDeviceId"), wallet = q.query.get("clientWalletId");
        if (!"ACTIVE".equals(card.get("cardStatus"))) throw new Fail(400, 400, "The card is not active");
        if (device == null || device.isBlank() || wallet == null || wallet.isBlank())
            throw new Fail(400, 400, "clientDeviceId and clientWalletId are required");
        String reference = "DNITHE" + token().substring(0, 16), number = str(card.get("cardNumber"));
        // walletProvider and tokenType are fixed to Google Pay for every token, whatever
        // clientWalletId the call names.
        list(owners.get(cardId).get("walletTokens")).add(obj("token", token(), "tokenId", ++sequence,
                "tokenUniqueReference", reference, "cardId", card.get("cardId"), "cardIdVersionNumber", card.get("cardIdVersionNumber"),
                "deviceId", device, "walletId", wallet, "walletProvider", "Google Pay", "tokenType", "GOOGLE_PAY", "status", "ACTIVE"));
        // Despite its name, the instrument is not encrypted here. It is plain base64 of a small
        // JSON object with cardId, tokenUniqueReference and the last four digits, whereas wallet
        // push provisioning expects an opaque instrument encrypted by the issuer.
        String instrument = Base64.getEncoder().encodeToString(json(obj("cardId", card.get("cardId"),
                "tokenUniqueReference", reference, "lastDigits", number.substring(number.length() - 4))).getBytes(StandardCharsets.UTF_8));
        return ok(obj("provisioningResponse", obj("encryptedPaymentInstrument", instrument)));
    }

    private Reply tokenList(Req q) {
        Map<String, Object> c = caller(q);
        if (c == null) throw new Fail(401, 1001, "Log in first");
        List<Object> out = new ArrayList<>();
        for (Object t : list(c.get("walletTokens")))
            if (map(t).get("status").equals(q.query.get("tokenStatus")) && map(t).get("tokenType").equals(q.query.get("tokenType")))
                out.add(t);
        return ok(out);
    }

    // --- the web bank: device login, its page, the puzzle redirect ------------------------------------------------

    private Reply loginPage() {
        StringBuilder form = new StringBuilder("<!doctype html><html><body><form method=\"post\" action=\"login\">");
        form.append("<input type=\"hidden\" name=\"challenge\" value=\"").append(challenge()).append("\">");
        for (String f : List.of("ssn", "signedChallenge", "deviceIdentifier", "isMobile", "authMethod"))
            form.append("<input type=\"hidden\" name=\"").append(f).append("\">");
        return html(200, form.append("</form></body></html>").toString());
    }

    private Reply webLogin(Req q) {
        Map<String, String> f = form(q.text());
        Long expires = challenges.remove(f.getOrDefault("challenge", ""));
        Device d = devices.get(f.get("deviceIdentifier"));
        if (expires == null || expires < System.currentTimeMillis() || d == null || !customerOf(d).get("ssn").equals(f.get("ssn"))
                || !verifySignature(d, f.get("challenge"), f.get("signedChallenge")))
            return html(401, "<!doctype html><html><body>Innlogging feila</body></html>");
        if (!d.active()) return html(403, "<!doctype html><html><body>Eininga er deaktivert</body></html>");
        String session = token();
        sessions.put(session, customerOf(d));
        return new Reply(302, "text/html", new byte[0],
                Map.of("Location", q.base() + "app/", "Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly"));
    }

    private Reply webBank(Req q) {
        String session = q.cookie("SESSION");
        Map<String, Object> c = session == null ? null : sessions.get(session);
        if (c == null) return new Reply(302, "text/html", new byte[0], Map.of("Location", q.base() + "api/security/devicelogin"));
        return html(200, "<!doctype html><html><body><h1>Nettbank</h1><p>" + map(c.get("profile")).get("firstName") + "</p></body></html>");
    }

    private Reply puzzleRedirect(Req q) {
        String code = q.query.get("authCode");
        // Any authCode is accepted the first time it is seen. It is refused only when blank or
        // already used, never checked against codes the bank issued, and the redirect's sessionId
        // and requestId are fresh random UUIDs.
        if (code == null || code.isBlank() || !usedAuthCodes.add(code)) throw new Fail(400, 400, "Unknown or used authCode");
        return new Reply(302, "text/html", new byte[0], Map.of("Location",
                q.base() + "app/puzzle?sessionId=" + UUID.randomUUID() + "&requestId=" + UUID.randomUUID()));
    }

    // --- CMS: query/{dataset}?query=*[field == "value" && ...][index] ---------------------------------------------

    private Reply cms(String dataset, String query) {
        long start = System.nanoTime();
        if (!cms.containsKey(dataset)) throw new Fail(404, 404, "No dataset " + dataset);
        Matcher m = CMS_QUERY.matcher(query == null ? "" : query.trim());
        // Only a small part of the CMS query language is served. A query must be *[...] with an
        // optional [n] index, and each condition must be an equality of a top-level field to a
        // quoted string, joined by &&. A real CMS query also takes other operators, projections
        // and ordering; here any other form gets 400.
        if (!m.matches()) throw new Fail(400, 400, "Unsupported query");
        List<String[]> conditions = new ArrayList<>();
        for (String c : m.group(1).split("&&")) {
            Matcher cm = CMS_CONDITION.matcher(c.trim());
            if (!cm.matches()) throw new Fail(400, 400, "Unsupported condition " + c.trim());
            conditions.add(new String[]{cm.group(1), cm.group(2)});
        }
        List<Object> hits = new ArrayList<>();
        for (Object doc : list(cms.get(dataset)))
            if (conditions.stream().allMatch(c -> c[1].equals(str(map(doc).get(c[0]))))) hits.add(doc);
        Object result = hits;
        if (m.group(2) != null) result = Integer.parseInt(m.group(2)) < hits.size() ? hits.get(Integer.parseInt(m.group(2))) : null;
        return ok(obj("ms", (System.nanoTime() - start) / 1_000_000, "query", query, "result", result));
    }

    // --- small helpers -------------------------------------------------------------------------------------------

    private static Reply ok(Object body) {
        return new Reply(200, "application/json; charset=utf-8",
                body == null ? new byte[0] : json(body).getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static Reply html(int status, String page) {
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    /** The app's SSFErrorResponse: {"message", "errors": [{"message", "errorCode"}]}. */
    private static Reply error(int status, int code, String message) {
        Reply r = ok(obj("message", message, "errors", List.of(obj("message", message, "errorCode", code))));
        return new Reply(status, r.type, r.body, Map.of());
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) { return (List<Object>) o; }

    private static String str(Object o) { return o == null ? null : o.toString(); }

    private static BigDecimal dec(Object o) {
        try {
            return o == null ? null : o instanceof BigDecimal b ? b : new BigDecimal(o.toString());
        } catch (NumberFormatException e) {
            throw new Fail(400, 400, "Not a number: " + o);
        }
    }

    /** Dates go out as RFC 3339 (UTC) strings. */
    private static String now() { return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString(); }

    /** The day (here) of epoch millis or of an RFC 3339 / ISO date, or null. */
    private static LocalDate day(Object o) {
        try {
            if (o == null) return null;
            String s = o.toString();
            if (s.matches("-?\\d+")) return LocalDate.ofInstant(Instant.ofEpochMilli(Long.parseLong(s)), ZoneId.systemDefault());
            return s.length() == 10 ? LocalDate.parse(s) : LocalDate.ofInstant(Instant.parse(s), ZoneId.systemDefault());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> m = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty())
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    /** JSON to maps, lists, strings, BigDecimals, booleans and nulls. */
    private static Object parse(String json) {
        try (JsonReader r = JsonReader.of(new Buffer().writeUtf8(json))) {
            return read(r);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object read(JsonReader r) throws IOException {
        switch (r.peek()) {
            case BEGIN_OBJECT: {
                Map<String, Object> m = new LinkedHashMap<>();
                r.beginObject();
                while (r.hasNext()) m.put(r.nextName(), read(r));
                r.endObject();
                return m;
            }
            case BEGIN_ARRAY: {
                List<Object> l = new ArrayList<>();
                r.beginArray();
                while (r.hasNext()) l.add(read(r));
                r.endArray();
                return l;
            }
            case NUMBER: return new BigDecimal(r.nextString());
            case BOOLEAN: return r.nextBoolean();
            case NULL: return r.nextNull();
            default: return r.nextString();
        }
    }

    private static String json(Object value) {
        Buffer b = new Buffer();
        try (JsonWriter w = JsonWriter.of(b)) {
            w.jsonValue(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.readUtf8();
    }
}
