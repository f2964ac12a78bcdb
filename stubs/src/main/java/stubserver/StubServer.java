/*
 * Stand-in for the company's REST server, which can't be had here (not the real server): a small
 * working replacement written from what the app asks of it. It loads its own data file
 * (stub-data.json: users, customers, categories, products, lines, documents, open invoices and a
 * few earlier orders), keeps the orders that the app sends in memory and computes every answer
 * from both. Every request but /login must carry the token that /login gave.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer -Dexec.arguments=8080
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Ends a request with a status other than 200 and no body. */
    private static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            this.code = code;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final Map<Long, ObjectNode> products = new LinkedHashMap<>();
    private final Map<Integer, ObjectNode> orders = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private int nextOrderId = 1;
    private int nextItemId = 1;
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = mapper.readTree(in);
        }
        for (JsonNode p : data.get("products")) {
            products.put(p.get("id").asLong(), (ObjectNode) p.deepCopy());
        }
        for (JsonNode o : data.get("preInvoices")) {
            ObjectNode order = o.deepCopy();
            order.put("date", LocalDate.now().minusDays(o.get("daysAgo").asLong()).toString());
            order.remove("daysAgo");
            for (JsonNode item : order.get("items")) {
                ((ObjectNode) item).put("price", product(item.get("productId").asLong()).get("price1").asDouble());
            }
            store(order);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on port " + s.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            Object answer = route(ex);
            body = answer instanceof JsonNode ? mapper.writeValueAsString(answer) : answer + "\n";
        } catch (Status s) {
            status = s.code;
            body = "";
        } catch (RuntimeException e) {
            status = 400;
            body = e + "\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        boolean post = "POST".equals(ex.getRequestMethod());
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonNode body = raw.length == 0 ? null : mapper.readTree(raw);
        if (post && path.equals("/login")) {
            return login(body);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Integer user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (user == null) {
            throw new Status(401);
        }
        Matcher m;
        if (path.equals("/categories/visible/1")) {
            return data.get("categories");
        } else if (path.equals("/customer/all")) {
            return pick(data.get("customers"), "id", "firstAndLastName", "address", "phone", "lineId", "newCheck", "minAmount");
        } else if (path.equals("/lines")) {
            return pick(data.get("lines"), "id", "name");
        } else if (path.equals("/document/")) {
            return data.get("documents");
        } else if (path.equals("/product/all")) {
            return productList(q, false);
        } else if (path.equals("/product/return")) {
            return productList(q, true);
        } else if (path.equals("/customer")) {
            return customerCheck(customer(Integer.parseInt(q.get("customerId"))), q);
        } else if ((m = match("/customer/line/(-?\\d+)", path)) != null) {
            return customerLines(Integer.parseInt(m.group(1)));
        } else if ((m = match("/customer/debt/(\\d+)", path)) != null) {
            return debts(Integer.parseInt(m.group(1)));
        } else if (post && path.equals("/pre-invoice")) {
            return newOrder((ObjectNode) body);
        } else if (post && path.equals("/pre-invoice/items")) {
            return newItems((ArrayNode) body);
        } else if (path.equals("/pre-invoice/getCustomers")) {
            return notVerified(Integer.parseInt(q.get("workerId")));
        } else if (post && path.equals("/pre-invoice/finish")) {
            return finish(mapper.createArrayNode().add(body));
        } else if (post && path.equals("/pre-invoice/updateAll")) {
            return finish((ArrayNode) body);
        } else if (path.equals("/pre-invoice/getWeightoverload")) {
            return overloaded(Integer.parseInt(q.get("workerId")));
        } else if ((m = match("/pre-invoice/suma/([\\d-]+)/linija/(-?\\d+)", path)) != null) {
            return lineWeight(m.group(1), Integer.parseInt(m.group(2)));
        } else if ((m = match("/pre-invoice/sumak/([\\d-]+)/komec/(\\d+)", path)) != null) {
            return userLines(m.group(1), Integer.parseInt(m.group(2)));
        } else if ((m = match("/pre-invoice/getWeightoverload/workerId/(\\d+)/datum/([\\d-]+)/idp/(-?\\d+)", path)) != null) {
            return lineOrders(Integer.parseInt(m.group(1)), m.group(2), Integer.parseInt(m.group(3)));
        } else if (post && (m = match("/pre-invoice/updatedate/idpred/(\\d+)/datum/([\\d-]+)", path)) != null) {
            order(Integer.parseInt(m.group(1))).put("date", LocalDate.parse(m.group(2)).toString());
            return "OK";
        } else if (post && (m = match("/pre-invoice/deleteinvoice/idpred/(\\d+)", path)) != null) {
            ObjectNode order = order(Integer.parseInt(m.group(1)));
            for (JsonNode item : order.get("items")) {
                moveStock(order, item, -item.get("quantity").asDouble());
            }
            orders.remove(order.get("preInvoiceId").asInt());
            return "OK";
        } else if (post && (m = match("/pre-invoice/updatekol2/idpred/(\\d+)", path)) != null) {
            return changeQuantity(Integer.parseInt(m.group(1)), Double.parseDouble(q.get("kol")));
        } else if ((m = match("/pre-invoice/(\\d+)", path)) != null) {
            return orderView(order(Integer.parseInt(m.group(1))));
        }
        throw new Status(404);
    }

    private JsonNode login(JsonNode body) {
        for (JsonNode u : data.get("users")) {
            if (u.get("username").asText().equals(body.path("username").asText())
                    && u.get("password").asText().equals(body.path("password").asText())) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, u.get("id").asInt());
                ObjectNode answer = mapper.createObjectNode().put("token", token);
                ObjectNode user = answer.putObject("user");
                user.put("id", u.get("id").asInt()).put("firstAndLastName", u.get("firstAndLastName").asText())
                        .put("pricelistId", u.get("pricelistId").asInt()).set("userPlace", u.get("userPlace"));
                return answer.put("customerNeedStatus", u.get("customerNeedStatus").asBoolean())
                        .put("checkWeight", u.get("checkWeight").asBoolean());
            }
        }
        throw new Status(401);
    }

    // ---- products

    /** /product/all: the category's products; /product/return: what the customer got and may still return. */
    private ArrayNode productList(Map<String, String> q, boolean returns) {
        int customerId = Integer.parseInt(q.get("customerId"));
        boolean filter = Boolean.parseBoolean(q.get("filter"));
        String priceField = "2".equals(q.get("docType")) ? "price2" : "price1";
        ArrayNode out = mapper.createArrayNode();
        for (ObjectNode p : products.values()) {
            long id = p.get("id").asLong();
            String last = lastOrder(customerId, id);
            double stock;
            if (returns) {
                // no category is asked of a return: all that the customer got
                if (last == null) {
                    continue;
                }
                stock = delivered(customerId, id);
            } else {
                if (p.get("category").get("id").asLong() != Long.parseLong(q.get("category"))) {
                    continue;
                }
                stock = p.get("stock").asDouble();
            }
            if (filter && stock <= 0) {
                continue;
            }
            out.add(productView(p, p.get(priceField).asDouble(), stock, last));
        }
        return out;
    }

    private ObjectNode productView(ObjectNode p, double price, double stock, String date) {
        ObjectNode v = p.deepCopy();
        v.remove("price1");
        v.remove("price2");
        v.remove("stock");
        return v.put("wholesalePrice", price).put("stocQuantity", stock).put("date", date);
    }

    private ObjectNode product(long id) {
        ObjectNode p = products.get(id);
        if (p == null) {
            throw new Status(404);
        }
        return p;
    }

    /** Quantity ordered by the customer less what was returned. */
    private double delivered(int customerId, long productId) {
        double sum = 0;
        for (ObjectNode o : orders.values()) {
            if (o.get("userId").asInt() == customerId) {
                for (JsonNode item : o.get("items")) {
                    if (item.get("productId").asLong() == productId) {
                        sum += (isReturn(o) ? -1 : 1) * item.get("quantity").asDouble();
                    }
                }
            }
        }
        return sum;
    }

    private String lastOrder(int customerId, long productId) {
        String last = null;
        for (ObjectNode o : orders.values()) {
            if (o.get("userId").asInt() == customerId && !isReturn(o)) {
                for (JsonNode item : o.get("items")) {
                    String date = o.get("date").asText();
                    if (item.get("productId").asLong() == productId && (last == null || date.compareTo(last) > 0)) {
                        last = date;
                    }
                }
            }
        }
        return last;
    }

    // ---- customers

    private JsonNode customer(int id) {
        for (JsonNode c : data.get("customers")) {
            if (c.get("id").asInt() == id) {
                return c;
            }
        }
        throw new Status(404);
    }

    private String customerCheck(JsonNode c, Map<String, String> q) {
        String param = q.get("param");
        if (param == null) {
            int oldest = -1;
            double sum = 0;
            for (JsonNode inv : invoices(c.get("id").asInt())) {
                oldest = Math.max(oldest, inv.get("daysAgo").asInt());
                sum += inv.get("amount").asDouble();
            }
            return "Najstarije potrazivanje: " + (oldest < 0 ? "nema"
                    : LocalDate.now().minusDays(oldest) + " (" + oldest + " dana), ukupno " + sum + " din.");
        }
        if (param.equals("KHasConditionPLU")) {
            long articalId = Long.parseLong(q.get("articalId"));
            for (JsonNode no : c.get("noProducts")) {
                if (no.asLong() == articalId) {
                    return "Nema uslova za artikal " + product(articalId).get("name").asText() + ".";
                }
            }
            return "allow";
        }
        if (c.get("blocked").asBoolean()) {
            return c.get("firstAndLastName").asText() + " - Blokiran je.";
        }
        if (c.get("lineId").isNull()) {
            return "Nema definisanu liniju.";
        }
        double overdue = 0;
        for (JsonNode inv : invoices(c.get("id").asInt())) {
            if (inv.get("daysAgo").asInt() > c.get("paymentDays").asInt()) {
                overdue += inv.get("amount").asDouble();
            }
        }
        return overdue > 0 ? "Dospelo dugovanje: " + overdue + " din." : "allow";
    }

    private List<JsonNode> invoices(int customerId) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode inv : data.get("openInvoices")) {
            if (inv.get("customerId").asInt() == customerId) {
                list.add(inv);
            }
        }
        return list;
    }

    private ArrayNode debts(int days) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode c : data.get("customers")) {
            double today = 0;
            double older = 0;
            for (JsonNode inv : invoices(c.get("id").asInt())) {
                today += inv.get("amount").asDouble();
                older += inv.get("daysAgo").asInt() > days ? inv.get("amount").asDouble() : 0;
            }
            if (today > 0) {
                ObjectNode d = out.addObject().put("komitent", c.get("firstAndLastName").asText()).put("dugD", today);
                if (days == 0) {
                    d.putNull("dugR");
                } else {
                    d.put("dugR", older);
                }
            }
        }
        return out;
    }

    // ---- lines and weights

    private JsonNode line(int id) {
        for (JsonNode l : data.get("lines")) {
            if (l.get("id").asInt() == id) {
                return l;
            }
        }
        return null;
    }

    /** The line asked for, or every line when there is no such line. */
    private ArrayNode customerLines(int lineId) {
        ArrayNode out = mapper.createArrayNode();
        boolean known = line(lineId) != null;
        for (JsonNode l : data.get("lines")) {
            if (!known || l.get("id").asInt() == lineId) {
                out.addObject().put("id", l.get("id").asLong()).put("name", l.get("name").asText())
                        .put("max_Weight", l.get("maxWeight").asDouble());
            }
        }
        return out;
    }

    private Integer lineOf(ObjectNode order) {
        JsonNode lineId = customer(order.get("userId").asInt()).get("lineId");
        return lineId.isNull() ? null : lineId.asInt();
    }

    private double weight(ObjectNode order) {
        double sum = 0;
        for (JsonNode item : order.get("items")) {
            sum += item.get("quantity").asDouble() * product(item.get("productId").asLong()).get("bruto").asDouble();
        }
        return sum;
    }

    /** Gross weight of the orders on a line that day. */
    private double lineWeight(String date, int lineId) {
        double sum = 0;
        for (ObjectNode o : orders.values()) {
            if (!isReturn(o) && o.get("date").asText().equals(date) && Integer.valueOf(lineId).equals(lineOf(o))) {
                sum += weight(o);
            }
        }
        return sum;
    }

    /** Orders' weight plus what the line carries besides them. */
    private double lineTotal(String date, JsonNode line) {
        return lineWeight(date, line.get("id").asInt()) + line.get("otherWeight").asDouble();
    }

    private ArrayNode userLines(String date, int workerId) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode u : data.get("users")) {
            if (u.get("id").asInt() == workerId) {
                for (JsonNode lineId : u.get("lines")) {
                    JsonNode l = line(lineId.asInt());
                    ObjectNode row = out.addObject().put("id", l.get("id").asInt()).put("naziv", l.get("name").asText())
                            .put("maxKol", l.get("maxWeight").asDouble())
                            .put("serverKol", lineWeight(date, l.get("id").asInt()))
                            .put("ukupnoKol", lineTotal(date, l));
                    row.set("amaksKol", l.get("otherWeight"));
                }
            }
        }
        return out;
    }

    private ObjectNode overWeightView(ObjectNode order) {
        JsonNode c = customer(order.get("userId").asInt());
        return mapper.createObjectNode().put("name", c.get("firstAndLastName").asText())
                .put("adresa", c.get("address").asText()).put("tezina", weight(order))
                .put("datum", order.get("date").asText()).put("idpred", order.get("preInvoiceId").asInt());
    }

    /** The worker's orders on lines that are now over their maximum weight. */
    private ArrayNode overloaded(int workerId) {
        ArrayNode out = mapper.createArrayNode();
        for (ObjectNode o : orders.values()) {
            Integer lineId = lineOf(o);
            if (o.get("workerId").asInt() == workerId && !isReturn(o) && lineId != null) {
                JsonNode line = line(lineId);
                if (lineTotal(o.get("date").asText(), line) > line.get("maxWeight").asDouble()) {
                    out.add(overWeightView(o));
                }
            }
        }
        return out;
    }

    private ArrayNode lineOrders(int workerId, String date, int lineId) {
        ArrayNode out = mapper.createArrayNode();
        for (ObjectNode o : orders.values()) {
            if (o.get("workerId").asInt() == workerId && !isReturn(o) && o.get("date").asText().equals(date)
                    && Integer.valueOf(lineId).equals(lineOf(o))) {
                out.add(overWeightView(o));
            }
        }
        return out;
    }

    // ---- orders

    private boolean isReturn(ObjectNode order) {
        return order.get("documentType").asInt() == 2;
    }

    private ObjectNode store(ObjectNode order) {
        order.put("preInvoiceId", nextOrderId);
        orders.put(nextOrderId++, order);
        for (JsonNode item : order.get("items")) {
            ((ObjectNode) item).put("preInvoiceItemId", nextItemId++).put("preInvoiceId", order.get("preInvoiceId").asInt());
        }
        return order;
    }

    private ObjectNode order(int id) {
        ObjectNode o = orders.get(id);
        if (o == null) {
            throw new Status(404);
        }
        return o;
    }

    private JsonNode newOrder(ObjectNode head) {
        head.remove("preInvoiceItems");
        head.putArray("items");
        ObjectNode answer = store(head).deepCopy();
        answer.remove("items");
        return answer;
    }

    /** Orders take goods from stock, returns put them back. */
    private void moveStock(ObjectNode order, JsonNode item, double quantity) {
        ObjectNode p = product(item.get("productId").asLong());
        p.put("stock", p.get("stock").asDouble() + (isReturn(order) ? quantity : -quantity));
    }

    private ArrayNode newItems(ArrayNode items) {
        for (JsonNode i : items) {
            ObjectNode item = (ObjectNode) i;
            ObjectNode order = order(item.get("preInvoiceId").asInt());
            item.remove("preInvoice");
            item.put("productId", item.get("product").get("id").asLong()).put("preInvoiceItemId", nextItemId++);
            ((ArrayNode) order.get("items")).add(item);
            moveStock(order, item, item.get("quantity").asDouble());
        }
        return items;
    }

    private String changeQuantity(int itemId, double quantity) {
        for (ObjectNode o : orders.values()) {
            for (JsonNode i : o.get("items")) {
                if (i.get("preInvoiceItemId").asInt() == itemId) {
                    moveStock(o, i, quantity - i.get("quantity").asDouble());
                    ((ObjectNode) i).put("quantity", quantity);
                    return "OK";
                }
            }
        }
        throw new Status(404);
    }

    private JsonNode orderView(ObjectNode order) {
        ObjectNode v = order.deepCopy();
        ArrayNode items = (ArrayNode) v.remove("items");
        for (JsonNode i : items) {
            ObjectNode p = product(i.get("productId").asLong());
            ((ObjectNode) i).set("product", productView(p, i.get("price").asDouble(), p.get("stock").asDouble(), null));
        }
        return v.set("preInvoiceItems", items);
    }

    private ArrayNode notVerified(int workerId) {
        ArrayNode out = mapper.createArrayNode();
        for (ObjectNode o : orders.values()) {
            if (o.get("workerId").asInt() == workerId && o.get("finished").asInt() == 0) {
                double all = 0;
                double finishedGoods = 0;
                for (JsonNode i : o.get("items")) {
                    double amount = i.get("quantity").asDouble() * i.get("price").asDouble();
                    all += amount;
                    finishedGoods += product(i.get("productId").asLong()).get("category").get("id").asInt() == 22 ? amount : 0;
                }
                out.addObject().put("id", o.get("preInvoiceId").asInt())
                        .put("customerName", customer(o.get("userId").asInt()).get("firstAndLastName").asText())
                        .put("datum", o.get("date").asText()).put("posnovi", all).put("posnovi_KATEG", finishedGoods);
            }
        }
        return out;
    }

    /** Marks the orders finished: "OK", or which of them were not found. */
    private String finish(ArrayNode list) {
        List<Integer> unknown = new ArrayList<>();
        for (JsonNode n : list) {
            ObjectNode o = orders.get(n.path("id").asInt());
            if (o == null) {
                unknown.add(n.path("id").asInt());
            } else {
                o.put("finished", 1);
            }
        }
        return unknown.isEmpty() ? "OK" : "Nalog nije pronadjen: " + unknown;
    }

    // ---- helpers

    private ArrayNode pick(JsonNode list, String... fields) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode n : list) {
            ObjectNode o = out.addObject();
            for (String f : fields) {
                o.set(f, n.get(f));
            }
        }
        return out;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }
}
