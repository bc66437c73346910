/*
 * Stand-in for the shop's web service, which can't be had here: the SOAP service
 * (/MBLForms/wsmblcntr.asmx), the order-history page (/MBLForms/SOpersList), the product feed
 * (/datafeed.asmx/GetAllProducts) and the product images (/UpLoadedImages/<file>), all served by
 * path. Its data is read from seed.tsv beside this file at start and kept in memory. The SOAP
 * service, the history page and / answer only over HTTPS, with a self-signed certificate for
 * service.example made by the JDK's keytool at start; the feed and images answer over HTTP.
 * The app reaches it through the JVM's proxy properties: http.proxyHost/http.proxyPort at port(),
 * https.proxyHost/https.proxyPort at tunnelPort(), which answers CONNECT and joins the client to
 * the HTTPS server. A client trusts the certificate through tls().
 *
 * Run: java stubs/service/ShopService.java [port]   (the tunnel takes port + 1)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ShopService {
    static final String NS = "http://tempuri.org/";
    private static SSLContext tls;

    public static class Account {
        public String name, email, password, mobile, address, latitude, longitude, state, token;
        public double credit;
    }

    public static class Card {
        public double value;
        public boolean used;
    }

    public static class Product {
        public String code, aname, ename, desc, photo;
        public double price;
    }

    public static class Order {
        public String email, lines;
        public double total;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Card> cards = new HashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    private final Path dir;
    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnel;

    public ShopService(Path dir, int port) throws IOException, GeneralSecurityException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("seed.tsv"))) {
            String[] f = line.split("\t", -1);
            if (f[0].equals("account")) {
                Account a = new Account();
                a.name = f[1]; a.email = f[2]; a.password = f[3]; a.mobile = f[4]; a.address = f[5];
                a.latitude = f[6]; a.longitude = f[7]; a.state = f[8]; a.credit = Double.parseDouble(f[9]);
                a.token = f[10].isEmpty() ? null : f[10];
                accounts.put(a.email, a);
            } else if (f[0].equals("card")) {
                Card c = new Card();
                c.value = Double.parseDouble(f[2]);
                c.used = f[3].equals("yes");
                cards.put(f[1], c);
            } else if (f[0].equals("product")) {
                Product p = new Product();
                p.code = f[1]; p.aname = f[2]; p.ename = f[3]; p.desc = f[4];
                p.price = Double.parseDouble(f[5]); p.photo = f[6];
                products.put(p.code, p);
            } else if (f[0].equals("order")) {
                Order o = new Order();
                o.email = f[1]; o.lines = f[2]; o.total = Double.parseDouble(f[3]);
                orders.add(o);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", this::handle);
        secure.start();
        tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getLoopbackAddress());
        daemon(this::tunnel);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        ShopService service = new ShopService(Paths.get("stubs/service"), args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Shop web service stand-in on 127.0.0.1:" + service.port() + ", HTTPS tunnel on 127.0.0.1:" + service.tunnelPort());
    }

    /** The TLS context of the service.example certificate, which trusts that certificate too. */
    public static synchronized SSLContext tls() throws IOException, GeneralSecurityException {
        if (tls == null) {
            char[] pass = "stand-in".toCharArray();
            Path store = Files.createTempDirectory("shop-service").resolve("service.p12");
            try {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "service", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=service.example", "-ext", "SAN=dns:service.example", "-storetype", "PKCS12",
                        "-keystore", store.toString(), "-storepass", new String(pass)).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, pass);
                }
                KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                km.init(keys, pass);
                TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tm.init(keys);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
                tls = context;
            } catch (InterruptedException e) {
                throw new IOException(e);
            } finally {
                Files.deleteIfExists(store);
                Files.delete(store.getParent());
            }
        }
        return tls;
    }

    /** Answers each CONNECT as an HTTPS proxy does, then passes the bytes to and from the HTTPS server. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> {
                    try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort())) {
                        InputStream in = c.getInputStream();
                        for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; ) {
                            ends = b == '\r' || b == '\n' ? ends + 1 : 0;
                        }
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        daemon(() -> {
                            try {
                                in.transferTo(s.getOutputStream());
                                s.shutdownOutput();
                            } catch (IOException closed) {
                            }
                        });
                        s.getInputStream().transferTo(c.getOutputStream());
                    } catch (IOException closed) {
                    }
                });
            } catch (IOException closed) {
            }
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean https = ex instanceof HttpsExchange;
        try {
            if (https && path.equalsIgnoreCase("/MBLForms/wsmblcntr.asmx") && ex.getRequestMethod().equals("POST")) {
                soap(ex);
            } else if (path.equals("/datafeed.asmx/GetAllProducts")) {
                StringBuilder json = new StringBuilder("[");
                for (Product p : products.values()) {
                    json.append(json.length() > 1 ? "," : "").append("{\"CD_ITM_FLPT\":").append(quote(p.code))
                            .append(",\"Aname\":").append(quote(p.aname)).append(",\"Ename\":").append(quote(p.ename))
                            .append(",\"Website_Desc\":").append(quote(p.desc))
                            .append(",\"Sale_price\":").append(quote(String.valueOf(p.price)))
                            .append(",\"PhotoFileName\":").append(quote(p.photo)).append('}');
                }
                send(ex, 200, "application/json; charset=utf-8", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/UpLoadedImages/")) {
                String file = path.substring("/UpLoadedImages/".length());
                boolean known = products.values().stream().anyMatch(p -> p.photo.equals(file));
                if (known) {
                    send(ex, 200, "image/png", Files.readAllBytes(dir.resolve("images").resolve(file)));
                } else {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (https && path.equals("/MBLForms/SOpersList")) {
                history(ex);
            } else if (https && path.equals("/")) {
                send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void soap(HttpExchange ex) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(ex.getRequestBody())
                .getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
        Element call = firstElement(body.getFirstChild());
        Map<String, String> in = new HashMap<>();
        for (Element p = firstElement(call.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
            in.put(p.getLocalName(), p.getTextContent());
        }
        String method = call.getLocalName();
        String result = NS.equals(call.getNamespaceURI()) ? answer(method, in) : null;
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
        if (result == null) {
            envelope += "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method " + escape(method)
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
            send(ex, 500, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
            return;
        }
        envelope += "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + escape(result) + "</" + method
                + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    /** The reply of one SOAP method, or null for an unknown one. */
    String answer(String method, Map<String, String> in) {
        Account a = accounts.get(in.getOrDefault("Email", ""));
        boolean authorized = authorized(in) != null;
        switch (method) {
            case "sendActivationRequest": {
                // name+email+address+latitude+longitude+mobile+device+"A"+password
                String[] f = in.getOrDefault("RData", "").split("\\+", -1);
                if (f.length != 9 || f[1].isEmpty()) {
                    return "R/F";
                }
                if (accounts.containsKey(f[1])) {
                    return "R/D";
                }
                Account n = new Account();
                n.name = f[0]; n.email = f[1]; n.address = f[2]; n.latitude = f[3]; n.longitude = f[4];
                n.mobile = f[5]; n.password = f[8]; n.state = "active";
                accounts.put(n.email, n);
                return "R/S";
            }
            case "TryLogInUser":
                if (a == null || !a.password.equals(in.get("PW"))) {
                    return "N/A/A";
                }
                if (a.state.equals("not activated")) {
                    return "N/D/A";
                }
                if (a.state.equals("locked")) {
                    return "AC/F";
                }
                a.token = UUID.randomUUID().toString();
                return a.token;
            case "CheckAccountAva":
                return !authorized ? "N/A/A" : a.state.equals("locked") ? "AC/F" : "AC/S";
            case "GetCustomerCredit":
                return authorized ? String.valueOf(a.credit) : "N/A/A";
            case "Credit_Editing": {
                Card c = cards.get(in.getOrDefault("CC", ""));
                if (!authorized) {
                    return "N/A/A";
                }
                if (c == null) {
                    return "N/A/C";
                }
                if (c.used) {
                    return "N/A/A/C/C";
                }
                c.used = true;
                a.credit += c.value;
                return "CC/S";
            }
            case "SendCustomerComplain":
                if (!authorized) {
                    return "N/A/A";
                }
                if (in.getOrDefault("textmsg", "").trim().isEmpty()) {
                    return "CCTM/F";
                }
                messages.add(a.email + ": " + in.get("pre") + ": " + in.get("textmsg"));
                return "CCTM/S";
            case "SendCustomerRequest":
                return authorized ? order(a, in.getOrDefault("RData", "")) : "N/A/A";
            default:
                return null;
        }
    }

    /** Takes "code+qty+price*..." at the service's own prices; SR/F when it can't be met. */
    private String order(Account a, String data) {
        double total = 0;
        try {
            for (String line : data.split("\\*", -1)) {
                String[] f = line.split("\\+", -1);
                Product p = products.get(f[0]);
                if (f.length != 3 || p == null) {
                    return "SR/F";
                }
                int qty = Integer.parseInt(f[1]);
                Double.parseDouble(f[2]);
                if (qty < 1) {
                    return "SR/F";
                }
                total += qty * p.price;
            }
        } catch (RuntimeException malformed) {
            return "SR/F";
        }
        if (total > a.credit) {
            return "SR/F";
        }
        a.credit -= total;
        Order o = new Order();
        o.email = a.email;
        o.lines = data;
        o.total = total;
        orders.add(o);
        return "SR/S";
    }

    private void history(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Account a = authorized(q);
        if (a == null) {
            send(ex, 403, "text/plain; charset=utf-8", "Account is not available".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean ar = "Ar".equals(q.get("Lang"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html").append(ar ? " dir=\"rtl\"" : "")
                .append("><head><meta charset=\"utf-8\"></head><body><h1>").append(ar ? "طلباتي" : "My orders")
                .append("</h1><table><tr><th>").append(ar ? "الأصناف" : "Items").append("</th><th>")
                .append(ar ? "الإجمالي" : "Total").append("</th></tr>");
        for (Order o : orders) {
            if (o.email.equals(a.email)) {
                html.append("<tr><td>").append(escape(o.lines)).append("</td><td>").append(String.valueOf(o.total)).append("</td></tr>");
            }
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The account of the given Email when the given Access_Token is its own, else null. */
    private Account authorized(Map<String, String> in) {
        Account a = accounts.get(in.getOrDefault("Email", ""));
        return a != null && a.token != null && a.token.equals(in.get("Access_Token")) ? a : null;
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
