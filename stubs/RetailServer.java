// RetailServer: the small working replacement for the app's retail servers, which can't be had here.
// It is run for the tests and by the start command (stubs/with-server.sh starts and stops it).
//
// Port 80 answers for api.retail-service.example, api.sales-portal.example, mapi.retailer-api.example and
// mapi.vendor.example (one set of paths for all four); port 8080 answers for register.sales-portal.example.
// Both listen on 127.0.0.1 (stubs/hosts maps the names there). Every answer is computed from the data file
// (first argument, default stubs/retail-data.txt) and the sales registered while it runs, kept in memory.
// Run from the repo root: java stubs/RetailServer.java stubs/retail-data.txt   (JDK 17 only; port 80 needs root)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class RetailServer {

    record Retailer(String phone, String password, String name, String address, String district,
                    String distributorName, String distributorCode, String userType) {}

    record Model(String name, long msrp, long msdp, long backMargin, long first, long second) {
        long incentive() { return first + second; }
    }

    record Offer(String name, String description, String startDate, String endDate) {}

    /** A handset sold to a customer; retailerPhone stays null until the register server books it. */
    static final class Sale {
        final String imei, customer;
        final Model model;
        final LocalDate date;
        String retailerPhone;

        Sale(String imei, Model model, String customer, LocalDate date) {
            this.imei = imei; this.model = model; this.customer = customer; this.date = date;
        }
    }

    /** Already-rendered JSON, so that it is not quoted again when nested. */
    record Json(String text) {
        @Override public String toString() { return text; }
    }

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter DMY_IN = DateTimeFormatter.ofPattern("d/M/uuuu");

    // Read-only after load().
    final Map<String, Retailer> retailers = new LinkedHashMap<>();
    final Map<String, Model> models = new LinkedHashMap<>();
    final Map<String, Model> stock = new LinkedHashMap<>();   // IMEI -> model
    final List<Offer> offers = new ArrayList<>();
    // IMEI -> sale; guarded by this (every method that touches it is synchronized).
    final Map<String, Sale> sales = new LinkedHashMap<>();

    // ---- data file ----

    void load(Path file) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
            try {
                switch (f[0]) {
                    case "retailer" -> {
                        fields(f, 9);
                        retailers.put(f[1], new Retailer(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]));
                    }
                    case "model" -> {
                        fields(f, 7);
                        models.put(f[1], new Model(f[1], Long.parseLong(f[2]), Long.parseLong(f[3]),
                                Long.parseLong(f[4]), Long.parseLong(f[5]), Long.parseLong(f[6])));
                    }
                    case "imei" -> {
                        fields(f, 4);
                        Model m = models.get(f[3]);
                        if (m == null) throw new IllegalArgumentException("unknown model " + f[3]);
                        if (!f[1].matches("\\d{15}") || !f[2].matches("\\d{15}"))
                            throw new IllegalArgumentException("an IMEI has 15 digits");
                        for (long x = Long.parseLong(f[1]); x <= Long.parseLong(f[2]); x++) stock.put(Long.toString(x), m);
                    }
                    case "offer" -> {
                        fields(f, 5);
                        LocalDate.parse(f[3], DMY);
                        LocalDate.parse(f[4], DMY);
                        offers.add(new Offer(f[1], f[2], f[3], f[4]));
                    }
                    case "sale" -> {
                        fields(f, 5);
                        Model m = stock.get(f[1]);
                        if (m == null) throw new IllegalArgumentException("IMEI " + f[1] + " is not in stock");
                        if (sales.containsKey(f[1])) throw new IllegalArgumentException("IMEI " + f[1] + " is sold twice");
                        if (!retailers.containsKey(f[2])) throw new IllegalArgumentException("unknown retailer " + f[2]);
                        Sale s = new Sale(f[1], m, f[3], LocalDate.now().minusDays(Long.parseLong(f[4])));
                        s.retailerPhone = f[2];
                        sales.put(f[1], s);
                    }
                    default -> throw new IllegalArgumentException("unknown record type '" + f[0] + "'");
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + n + ": " + e.getMessage(), e);
            }
        }
    }

    static void fields(String[] f, int count) {
        if (f.length != count) throw new IllegalArgumentException("expected " + count + " fields, found " + f.length);
    }

    // ---- endpoints ----

    Json login(Map<String, String> p) {
        Retailer r = retailers.get(p.getOrDefault("mobileNumber", ""));
        if (r == null || !r.password().equals(p.getOrDefault("password", ""))) return obj("status", "0");
        return obj("status", "1", "userType", r.userType(), "district", r.district(),
                "distributorName", r.distributorName(), "distributorCode", r.distributorCode(),
                "retailerName", r.name(), "retailerAddress", r.address(), "phoneNumber", r.phone(),
                "retailerPassword", r.password());
    }

    Json showOffer() {
        return arr(offers.stream().map(o -> obj("offerName", o.name(), "description", o.description(),
                "startDate", o.startDate(), "endDate", o.endDate())).toList());
    }

    synchronized Json salesRetail(Map<String, String> p) {
        String imei = p.getOrDefault("imeiId", ""), customer = p.getOrDefault("mobileNo", "");
        Model m = stock.get(imei);
        String refusal = m == null ? "IMEI " + imei + " is not in stock"
                : sales.containsKey(imei) ? "IMEI " + imei + " is already sold"
                : customer.isEmpty() ? "The customer's mobile number is missing" : null;
        if (refusal != null) return obj("isSuccess", false, "status", 0, "message", refusal);
        Sale s = new Sale(imei, m, customer, LocalDate.now());
        sales.put(imei, s);
        return obj("isSuccess", true, "status", 1,
                "message", "IMEI " + imei + " (" + m.name() + ") is registered to customer " + customer,
                "productID", imei, "phoneNumber", customer, "modelName", m.name(),
                "registrationDate", DMY.format(s.date), "userType", p.getOrDefault("userType", ""),
                "dealerCode", p.getOrDefault("delarCode", ""), "offerAvailable", m.incentive() > 0 ? 1 : 0);
    }

    /** Port 8080: books a sale made through SalesRetail to the retailer whose phone is delarPhoneNumber. */
    synchronized Json imeiRegistration(Map<String, String> p) {
        Sale s = sales.get(p.getOrDefault("imei", ""));
        Retailer r = retailers.get(p.getOrDefault("delarPhoneNumber", ""));
        if (s == null || s.retailerPhone != null || r == null) return obj("status", false);
        s.retailerPhone = r.phone();
        return obj("status", true);
    }

    synchronized Json offerDetail(Map<String, String> p) {
        String imei = p.getOrDefault("imeiId", "");
        Sale s = sales.get(imei);
        if (s == null || s.retailerPhone == null)
            return obj("isSuccess", false, "retailerMessage", "No offer is available for IMEI " + imei);
        Model m = s.model;
        return obj("isSuccess", true, "modelName", m.name(), "registrationDate", DMY.format(s.date),
                "incentiveAmount", m.incentive(), "firstSegmentBenifit", m.first(),
                "secondSegmentBenifit", m.second(), "retailerBackMarginAmount", m.backMargin(),
                "retailerMessage", "You earned " + m.incentive() + " TK incentive for selling " + m.name());
    }

    synchronized Json own(Map<String, String> p) {
        String phone = p.getOrDefault("mobileNumber", "");
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        return obj("today", totals(phone, today, today),
                "yesterday", totals(phone, today.minusDays(1), today.minusDays(1)),
                "lastSeven", totals(phone, today.minusDays(6), today),
                "thisMonth", totals(phone, first, today),
                "lastMonth", totals(phone, first.minusMonths(1), first.minusDays(1)));
    }

    Json totals(String phone, LocalDate from, LocalDate to) {
        long sell = 0, winning = 0;
        for (Sale s : booked(phone, from, to)) {
            sell += s.model.msrp();
            winning += s.model.incentive();
        }
        return arr(List.of(obj("totalSell", sell, "totalWinningAmount", winning)));
    }

    /** Booked sales dated from..to (inclusive), oldest first; phone null means every retailer's. */
    List<Sale> booked(String phone, LocalDate from, LocalDate to) {
        return sales.values().stream()
                .filter(s -> s.retailerPhone != null && (phone == null || phone.equals(s.retailerPhone)))
                .filter(s -> !s.date.isBefore(from) && !s.date.isAfter(to))
                .sorted(Comparator.comparing((Sale s) -> s.date).thenComparing(s -> s.imei))
                .toList();
    }

    synchronized Json lastFifteen() {
        LocalDate today = LocalDate.now();
        Map<String, long[]> sums = new HashMap<>();   // retailer phone -> {sell, winning}
        for (Sale s : booked(null, today.minusDays(14), today)) {
            long[] a = sums.computeIfAbsent(s.retailerPhone, k -> new long[2]);
            a[0] += s.model.msrp();
            a[1] += s.model.incentive();
        }
        return arr(sums.entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<String, long[]> e) -> -e.getValue()[0])
                        .thenComparing(e -> retailers.get(e.getKey()).name()))
                .limit(5)
                .map(e -> {
                    Retailer r = retailers.get(e.getKey());
                    return obj("retailerName", r.name(), "totalSell", e.getValue()[0],
                            "totalWinningAmount", e.getValue()[1], "district", r.district());
                }).toList());
    }

    Json mobileModels() {
        return arr(models.values().stream().map(m -> obj("model", m.name())).toList());
    }

    synchronized Json imeiWiseReport(Map<String, String> p) {
        LocalDate from = date(p.get("startdate")), to = date(p.get("enddate"));
        if (from == null || to == null) return arr(List.of());
        String model = p.getOrDefault("model", "");
        List<Sale> rows = booked(p.getOrDefault("retailerphoneNumber", ""), from, to).stream()
                .filter(s -> model.isEmpty() || s.model.name().equalsIgnoreCase(model)).toList();
        Map<String, long[]> perModel = new TreeMap<>();   // model -> {sales amount, incentive, count}
        for (Sale s : rows) {
            long[] a = perModel.computeIfAbsent(s.model.name(), k -> new long[3]);
            a[0] += s.model.msrp();
            a[1] += s.model.incentive();
            a[2]++;
        }
        Json summary = arr(perModel.entrySet().stream().map(e -> obj("modelName", e.getKey(),
                "salesAmount", e.getValue()[0], "totalIncentive", e.getValue()[1],
                "totalSales", e.getValue()[2])).toList());
        return arr(rows.stream().map(s -> obj("date", DMY.format(s.date), "imei", s.imei,
                "modelName", s.model.name(), "salesAmount", s.model.msrp(),
                "incentive1", String.valueOf(s.model.first()), "incentive2", String.valueOf(s.model.second()),
                "summary", summary)).toList());
    }

    static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s, DMY_IN);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    Json modelOffers() {
        return arr(models.values().stream().map(m -> obj("modelName", m.name(),
                "backmargin", String.valueOf(m.backMargin()),
                "retailerbenefitusingApp", String.valueOf(m.first()),
                "retailerbenefitUsingDealer", String.valueOf(m.second()))).toList());
    }

    Json prices() {
        return arr(models.values().stream().map(m -> obj("modelName", m.name(),
                "msdp", String.valueOf(m.msdp()), "msrp", String.valueOf(m.msrp()))).toList());
    }

    // ---- HTTP ----

    static void serve(HttpExchange ex, Map<String, Function<Map<String, String>, Json>> routes) throws IOException {
        int code = 200;
        String body, path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
        try {
            int q = path.toUpperCase().indexOf("%3F");            // a whole url encoded, '?' included
            if (query == null && q >= 0) {
                query = path.substring(q + 3);
                path = path.substring(0, q);
            }
            Function<Map<String, String>, Json> route = routes.get(path);
            if (route == null) {
                code = 404;
                body = obj("error", "no such path: " + path).text();
            } else if (!ex.getRequestMethod().equals("GET")) {
                code = 405;
                body = obj("error", "only GET is served").text();
            } else {
                body = route.apply(params(query)).text();
            }
        } catch (RuntimeException e) {
            code = 500;
            body = obj("error", String.valueOf(e)).text();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(ex.getLocalAddress().getPort() + " " + ex.getRequestMethod() + " " + path + " -> " + code);
    }

    /** Query parameters, each name and value URL-decoded once and taken as sent ("1234+&x=" gives "1234 "). */
    static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        if (!raw.contains("=")) raw = raw.replaceAll("(?i)%3D", "=").replaceAll("(?i)%26", "&");
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq), value = eq < 0 ? "" : part.substring(eq + 1);
            p.putIfAbsent(decode(name), decode(value));
        }
        return p;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;                                           // a stray '%': take it as it is
        }
    }

    // ---- JSON writing ----

    static Json obj(Object... keysAndValues) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keysAndValues.length; i += 2)
            j.add(quote((String) keysAndValues[i]) + ":" + value(keysAndValues[i + 1]));
        return new Json(j.toString());
    }

    static Json arr(Collection<?> items) {
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (Object item : items) j.add(value(item));
        return new Json(j.toString());
    }

    static String value(Object v) {
        if (v == null) return "null";
        if (v instanceof Json || v instanceof Number || v instanceof Boolean) return v.toString();
        return quote(v.toString());
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '\n' -> b.append("\\n");
                case '\r' -> b.append("\\r");
                case '\t' -> b.append("\\t");
                default -> {
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
            }
        }
        return b.append('"').toString();
    }

    // ---- start ----

    static HttpServer listen(int port, Map<String, Function<Map<String, String>, Json>> routes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", ex -> serve(ex, routes));
        server.setExecutor(Executors.newCachedThreadPool());
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/retail-data.txt");
        RetailServer s = new RetailServer();
        s.load(data);
        HttpServer api = listen(80, Map.of(
                "/retailer/api/Login", s::login,
                "/retailer/api/ShowOffer", p -> s.showOffer(),
                "/retailer/api/SalesRetail", s::salesRetail,
                "/retailer/api/OfferDetail", s::offerDetail,
                "/retailer/api/Own", s::own,
                "/retailer/api/GetLastFifteen", p -> s.lastFifteen(),
                "/retailer/api/GetMobileModel", p -> s.mobileModels(),
                "/retailer/api/ImeiWiseReport", s::imeiWiseReport,
                "/retailer/api/GetOffer", p -> s.modelOffers(),
                "/retailer/api/GetPrice", p -> s.prices()));
        HttpServer register = listen(8080, Map.of(
                "/retailer_sales/register/imeiregistraion", s::imeiRegistration));
        api.start();
        register.start();
        System.out.println("RetailServer: " + s.retailers.size() + " retailers, " + s.models.size() + " models, "
                + s.stock.size() + " IMEIs, " + s.offers.size() + " offers, " + s.sales.size()
                + " earlier sales from " + data + "; listening on 127.0.0.1:80 and 127.0.0.1:8080");
    }
}
