/*
 * Stand-in for the app's server (the real backend can't be had here): the state of the server
 * stand-in, seeded from seed.json, and the rules of its 38 endpoints.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * The server's state: the seed's tables as live JSON rows (keys as the app reads them), the SMS
 * codes and the uploaded images. Callers hold the lock of this object.
 */
class Store {

    /** A refused request: answered with success 0 and this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final List<String> BOX_TYPES = Arrays.asList("small_carpool", "small_single",
            "big_cabinet", "tall_cabinet", "super_tall_cabinet");

    final JsonObject db;
    final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final String base;
    private final Random random = new Random();
    private int lastId = 5000;

    /** Loads the seed; "{base}" in it becomes the server's URL. */
    Store(String base) {
        this.base = base;
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        db = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        // price rows list five prices per kind; the app reads them by box type
        for (JsonObject r : rows("port_prices")) {
            for (String kind : new String[]{"freight", "cash", "settlement"}) {
                JsonArray prices = r.remove(kind).getAsJsonArray();
                JsonObject list = new JsonObject();
                for (int i = 0; i < BOX_TYPES.size(); i++) {
                    list.addProperty(BOX_TYPES.get(i), money(num(prices.get(i).getAsString())));
                }
                r.add(kind + "_list", list);
            }
            r.addProperty("create_time", "");
        }
        for (JsonObject o : rows("orders")) {
            fillOrder(o);
            fillStatus(o);
        }
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    /** The live rows of a table. */
    List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The live rows of a table whose key has the value. */
    List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : rows(table)) {
            if (str(o, key).equals(value)) {
                list.add(o);
            }
        }
        return list;
    }

    JsonObject row(String table, String key, String value) {
        List<JsonObject> list = rows(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Newest first: by create_time, then by the number in the id. */
    static List<JsonObject> newest(List<JsonObject> list, final String idKey) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(b, "create_time").compareTo(str(a, "create_time"));
                return c != 0 ? c : Long.compare(idNum(b), idNum(a));
            }

            private long idNum(JsonObject o) {
                return toInt(str(o, idKey).replaceAll("\\D", ""), 0);
            }
        });
        return list;
    }

    static JsonArray copies(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o.deepCopy());
        }
        return a;
    }

    private static void put(JsonObject o, Map<String, String> p, String... keys) {
        for (String k : keys) {
            o.addProperty(k, p.get(k));
        }
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    // ---- images ----

    /** Stores a Base64 image from a form field and gives its URL. */
    String saveImage(String base64) {
        String s = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new Fail("图片格式错误");
        }
        String name = "up" + newId() + (bytes.length > 0 && bytes[0] == (byte) 0xFF ? ".jpg" : ".png");
        images.put(name, bytes);
        return base + "/img/" + name;
    }

    /** An uploaded image, or a small solid-colour PNG made from the name. */
    byte[] image(String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes != null) {
            return bytes;
        }
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0x7F7F7F | 0x404040;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- users and companies ----

    /** The caller by user_id; deleted sub-accounts are gone. */
    JsonObject user(Map<String, String> p) {
        JsonObject u = row("users", "user_id", p.get("user_id"));
        if (u == null || str(u, "deleted").equals("1")) {
            throw new Fail("用户不存在,请重新登录");
        }
        return u;
    }

    JsonObject company(JsonObject user) {
        JsonObject c = row("companies", "company_id", str(user, "company_id"));
        if (c == null) {
            throw new Fail("请先完善公司信息");
        }
        return c;
    }

    JsonObject newUser(String phone) {
        JsonObject u = obj("user_id", "u" + newId());
        u.addProperty("phone", phone);
        u.addProperty("user_name", "");
        u.addProperty("head_img", "");
        u.addProperty("status", 0);
        u.addProperty("company_id", "");
        u.addProperty("create_time", now());
        db.getAsJsonArray("users").add(u);
        return u;
    }

    /** The user object of login and getUserInfo; company_info is JSON null before the form. */
    JsonObject userJson(JsonObject u) {
        JsonObject j = new JsonObject();
        for (String k : new String[]{"user_id", "phone", "head_img", "user_name", "company_id"}) {
            j.addProperty(k, str(u, k));
        }
        j.addProperty("status", u.get("status").getAsInt());
        JsonObject c = row("companies", "company_id", str(u, "company_id"));
        j.add("company_info", c == null ? JsonNull.INSTANCE : c.deepCopy());
        return j;
    }

    JsonObject login(Map<String, String> p) {
        String phone = p.get("phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(p.get("vcode"))) {
            throw new Fail("验证码错误");
        }
        JsonObject u = row("users", "phone", phone);
        if (u == null) {
            u = newUser(phone);
        } else if (str(u, "deleted").equals("1")) {
            throw new Fail("该账号已被删除,无法登录");
        }
        return userJson(u);
    }

    void saveCompany(Map<String, String> p) {
        JsonObject u = user(p);
        if (p.get("company_name").isEmpty()) {
            throw new Fail("请填写公司名称");
        }
        if (p.get("linkman").isEmpty()) {
            throw new Fail("请填写联系人");
        }
        JsonObject c = row("companies", "company_id", str(u, "company_id"));
        if (c == null) {
            if (p.get("company_licence_img").isEmpty()) {
                throw new Fail("请上传营业执照");
            }
            c = obj("company_id", newId());
            c.addProperty("total_amount", "0.00");
            c.addProperty("main_user_id", str(u, "user_id"));
            db.getAsJsonArray("companies").add(c);
            u.addProperty("company_id", str(c, "company_id"));
        }
        put(c, p, "company_name", "linkman", "linkman_sex", "company_phone", "qq", "address");
        if (!p.get("company_licence_img").isEmpty()) {
            c.addProperty("company_licence_img", saveImage(p.get("company_licence_img")));
        }
        c.addProperty("company_status", 0);
        c.addProperty("refund_desc", "");
    }

    JsonArray subAccounts(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows("users", "company_id", str(company(u), "company_id"))) {
            if (o != u && !str(o, "deleted").equals("1")) {
                JsonObject s = obj("company_user_id", str(o, "user_id"));
                for (String k : new String[]{"user_name", "phone", "create_time"}) {
                    s.addProperty(k, str(o, k));
                }
                a.add(s);
            }
        }
        return a;
    }

    /** The caller's company user by id, or a failure. */
    private JsonObject member(JsonObject u, String id) {
        JsonObject t = row("users", "user_id", id);
        if (t == null || str(t, "deleted").equals("1")
                || !str(t, "company_id").equals(str(company(u), "company_id"))) {
            throw new Fail("子账号不存在");
        }
        return t;
    }

    void deleteUser(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject t = member(u, p.get("company_user_id"));
        if (t == u) {
            throw new Fail("不能删除自己");
        }
        if (str(company(u), "main_user_id").equals(str(t, "user_id"))) {
            throw new Fail("不能删除主账号");
        }
        t.addProperty("deleted", 1);
    }

    JsonObject saveUser(Map<String, String> p) {
        JsonObject u = user(p);
        String cid = str(company(u), "company_id");
        if (p.get("user_name").isEmpty()) {
            throw new Fail("请输入姓名");
        }
        if (!p.get("phone").matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        JsonObject other = row("users", "phone", p.get("phone"));
        boolean otherFree = other != null && (str(other, "deleted").equals("1")
                || str(other, "company_id").isEmpty());
        JsonObject t;
        if (p.get("company_user_id").isEmpty()) {
            if (other != null && !otherFree) {
                throw new Fail("该手机号已被使用");
            }
            // a deleted or company-less user of that phone joins the company
            t = other != null ? other : newUser(p.get("phone"));
            t.remove("deleted");
            t.addProperty("company_id", cid);
        } else {
            t = member(u, p.get("company_user_id"));
            if (other != null && other != t) {
                if (!otherFree) {
                    throw new Fail("该手机号已被使用");
                }
                db.getAsJsonArray("users").remove(other);
            }
        }
        put(t, p, "user_name", "phone");
        return obj("company_user_id", str(t, "user_id"));
    }

    JsonArray messages(JsonObject u) {
        List<JsonObject> list = newest(rows("messages", "user_id", str(u, "user_id")), "msg_id");
        JsonArray a = copies(list);
        for (JsonObject m : list) {
            m.addProperty("is_read", 1);
        }
        return a;
    }

    // ---- addresses ----

    /** The caller's address of that id, or a failure. */
    JsonObject owned(String table, String key, String id, JsonObject u) {
        JsonObject a = row(table, key, id);
        if (a == null || !str(a, "user_id").equals(str(u, "user_id"))) {
            throw new Fail("地址不存在");
        }
        return a;
    }

    private JsonObject newRow(String table, String key, JsonObject u) {
        JsonObject a = obj(key, newId());
        a.addProperty("user_id", str(u, "user_id"));
        a.addProperty("create_time", now());
        db.getAsJsonArray(table).add(a);
        return a;
    }

    JsonObject saveShipAddress(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject area = row("loadareas", "loadarea_id", p.get("loadarea_id"));
        if (area == null) {
            throw new Fail("请选择装箱区域");
        }
        if (p.get("address").isEmpty()) {
            throw new Fail("请选择装箱地址");
        }
        String id = p.get("shipment_address_id");
        JsonObject a = id.isEmpty() ? newRow("ship_addresses", "shipment_address_id", u)
                : owned("ship_addresses", "shipment_address_id", id, u);
        put(a, p, "address", "address_desc", "shipment_linkman", "shipment_linkman_phone", "lat", "lon");
        for (String k : new String[]{"loadarea_id", "loadarea_name", "province", "city"}) {
            a.addProperty(k, str(area, k));
        }
        return obj("shipment_address_id", str(a, "shipment_address_id"));
    }

    JsonObject saveBoxAddress(Map<String, String> p) {
        JsonObject u = user(p);
        if (p.get("box_address_desc").isEmpty()) {
            throw new Fail("请填写还柜地址");
        }
        String id = p.get("box_address_id");
        JsonObject a = null;
        if (id.isEmpty()) {
            // an identical saved address is reused
            for (JsonObject o : rows("box_addresses", "user_id", str(u, "user_id"))) {
                if (str(o, "box_address_desc").equals(p.get("box_address_desc"))
                        && str(o, "box_linkman").equals(p.get("box_linkman"))
                        && str(o, "box_linkman_phone").equals(p.get("box_linkman_phone"))) {
                    a = o;
                }
            }
            if (a == null) {
                a = newRow("box_addresses", "box_address_id", u);
            }
        } else {
            a = owned("box_addresses", "box_address_id", id, u);
        }
        put(a, p, "box_address_desc", "box_linkman", "box_linkman_phone");
        return obj("box_address_id", str(a, "box_address_id"));
    }

    void deleteAddress(String table, String key, Map<String, String> p) {
        db.getAsJsonArray(table).remove(owned(table, key, p.get(key), user(p)));
    }

    // ---- prices ----

    JsonObject priceRow(String portId, String areaId) {
        for (JsonObject r : rows("port_prices", "prot_id", portId)) {
            if (str(r, "loadarea_id").equals(areaId)) {
                return r;
            }
        }
        return null;
    }

    /** The freight of a box type from the price table of (port, load area). */
    String price(String portId, String areaId, String type) {
        if (row("ports", "port_id", portId) == null) {
            throw new Fail("请选择港口");
        }
        if (!BOX_TYPES.contains(type)) {
            throw new Fail("柜型错误");
        }
        if (row("loadareas", "loadarea_id", areaId) == null) {
            throw new Fail("请选择装箱区域");
        }
        JsonObject r = priceRow(portId, areaId);
        if (r == null) {
            throw new Fail("暂无该线路报价");
        }
        return str(r.getAsJsonObject("freight_list"), type);
    }

    JsonArray loadAreas(Map<String, String> p) {
        String city = p.get("city").replaceAll("[市省]$", "");
        String province = p.get("province").replaceAll("[市省]$", "");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : rows("loadareas")) {
            if (str(a, "city").replaceAll("[市省]$", "").equals(city) && (province.isEmpty()
                    || str(a, "province").replaceAll("[市省]$", "").equals(province))) {
                list.add(a);
            }
        }
        return copies(list);
    }

    // ---- orders ----

    /** The caller's company's order, or a failure. */
    JsonObject order(Map<String, String> p) {
        JsonObject o = row("orders", "order_id", p.get("order_id"));
        if (o == null || !str(o, "company_id").equals(str(company(user(p)), "company_id"))) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    JsonObject addOrder(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject c = company(u);
        if (c.get("company_status").getAsInt() != 1) {
            throw new Fail("公司信息未审核通过,暂不能下单");
        }
        String[] shipIds = p.get("shipment_address_id").split(",");
        if (shipIds[0].isEmpty()) {
            throw new Fail("请选择装箱点地址");
        }
        for (String id : shipIds) {
            owned("ship_addresses", "shipment_address_id", id, u);
        }
        if (p.get("shipment_time").isEmpty() || p.get("cutoff_time").isEmpty()) {
            throw new Fail("请选择装箱时间和截关时间");
        }
        if (p.get("pick_no").isEmpty()) {
            throw new Fail("请填写提单号");
        }
        if (!p.get("box_address_id").isEmpty()) {
            owned("box_addresses", "box_address_id", p.get("box_address_id"), u);
        }
        String port = p.get("prot_id");
        JsonObject dock = row("docks", "dock_id", p.get("dock_id"));
        JsonObject weight = row("weights", "weight_id", p.get("weight_id"));
        JsonObject driver = row("drivers", "driver_id", p.get("driver_id"));
        if (!p.get("dock_id").isEmpty() && (dock == null || !str(dock, "port_id").equals(port))) {
            throw new Fail("码头不存在");
        }
        if (!p.get("weight_id").isEmpty() && (weight == null || !str(weight, "port_id").equals(port))) {
            throw new Fail("货重选项不存在");
        }
        if (!p.get("driver_id").isEmpty()
                && (driver == null || !str(driver, "company_id").equals(str(c, "company_id")))) {
            throw new Fail("司机不存在");
        }
        String area = p.get("loadarea_id");
        if (area.isEmpty()) {
            area = str(row("ship_addresses", "shipment_address_id", shipIds[0]), "loadarea_id");
        }
        JsonObject o = obj("order_price", price(port, area, p.get("order_type")));
        o.addProperty("order_id", newId());
        o.addProperty("port_id", port);
        o.addProperty("loadarea_id", area);
        put(o, p, "order_type", "shipment_time", "cutoff_time", "pick_no", "box_address_id",
                "shipment_address_id", "dock_id", "weight_id", "driver_id", "message");
        o.addProperty("order_status", "0");
        o.addProperty("company_id", str(c, "company_id"));
        o.addProperty("user_id", str(u, "user_id"));
        o.addProperty("create_time", now());
        fillOrder(o);
        db.getAsJsonArray("orders").add(o);
        return obj("order_id", str(o, "order_id"));
    }

    /** Fills an order's copies of port, dock, weight and addresses, and blanks what is missing. */
    void fillOrder(JsonObject o) {
        o.addProperty("port_name", str(row("ports", "port_id", str(o, "port_id")), "port_name"));
        JsonObject dock = row("docks", "dock_id", str(o, "dock_id"));
        o.addProperty("dock_name", str(dock, "dock_name"));
        o.addProperty("dock_price", str(dock, "dock_price"));
        JsonObject weight = row("weights", "weight_id", str(o, "weight_id"));
        o.addProperty("weight_desc", str(weight, "weight_desc"));
        o.addProperty("weight_price", str(weight, "weight_price"));
        JsonArray box = new JsonArray();
        JsonObject b = row("box_addresses", "box_address_id", str(o, "box_address_id"));
        if (b != null) {
            box.add(b.deepCopy());
        }
        o.add("box_address", box);
        JsonArray ships = new JsonArray();
        for (String id : str(o, "shipment_address_id").split(",")) {
            JsonObject s = row("ship_addresses", "shipment_address_id", id);
            if (s != null) {
                s = s.deepCopy();
                s.addProperty("boxman_name", str(s, "shipment_linkman"));
                s.addProperty("boxman_phone", str(s, "shipment_linkman_phone"));
                ships.add(s);
            }
        }
        o.add("shipment_address", ships);
        // the list item carries the first packing point's id only
        o.addProperty("shipment_address_id", str(o, "shipment_address_id").split(",")[0]);
        for (String k : new String[]{"yard_name", "yard_price", "box_create_time", "box_no", "close_no",
                "other_price_desc", "driver_id", "driver_name", "driver_phone", "driver_face", "car_no",
                "driver_lat", "driver_lon", "message"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        for (String k : new String[]{"box_img", "other_price_img", "logistics"}) {
            if (!o.has(k)) {
                o.add(k, new JsonArray());
            }
        }
        if (!o.has("other_price_total")) {
            o.addProperty("other_price_total", "0.00");
        }
        if (!o.has("order_no")) {
            o.addProperty("order_no", "JYB" + str(o, "create_time").replaceAll("\\D", "").substring(0, 8)
                    + str(o, "order_id"));
        }
    }

    private static JsonObject point(String title, JsonObject where) {
        JsonObject w = obj("create_time", now());
        w.addProperty("logistics_title", title);
        w.addProperty("lat", str(where, "lat"));
        w.addProperty("lon", str(where, "lon"));
        return w;
    }

    /**
     * Fills what an order's status has and it lacks: from 20 the driver and box time, from 30 box
     * and seal numbers, box photos, logistics points and the driver's position, from 31 the arrival
     * at the port, from 40 the extra fees (dock + weight + yard).
     */
    void fillStatus(JsonObject o) {
        int st = toInt(str(o, "order_status"), 0);
        if (st < 20 || st == 60) {
            return;
        }
        String id = str(o, "order_id");
        if (str(o, "driver_name").isEmpty()) {
            JsonObject d = row("drivers", "driver_id", str(o, "driver_id"));
            List<JsonObject> own = rows("drivers", "company_id", str(o, "company_id"));
            d = d != null ? d : own.isEmpty() ? null : own.get(0);
            for (String k : new String[]{"driver_id", "driver_name", "driver_phone", "driver_face", "car_no"}) {
                o.addProperty(k, str(d, k));
            }
        }
        if (str(o, "box_create_time").isEmpty()) {
            o.addProperty("box_create_time", now());
        }
        if (st < 30) {
            return;
        }
        JsonObject port = row("ports", "port_id", str(o, "port_id"));
        JsonArray ships = o.getAsJsonArray("shipment_address");
        JsonObject ship = ships.size() > 0 ? ships.get(0).getAsJsonObject() : port;
        if (str(o, "box_no").isEmpty()) {
            o.addProperty("box_no", "TGHU" + (8000000 + random.nextInt(1000000)));
            o.addProperty("close_no", "F" + (500000 + random.nextInt(100000)));
        }
        JsonArray imgs = o.getAsJsonArray("box_img");
        if (imgs.size() == 0) {
            imgs.add(base + "/img/box" + id + "_1.png");
            imgs.add(base + "/img/box" + id + "_2.png");
        }
        JsonArray lg = o.getAsJsonArray("logistics");
        if (lg.size() == 0) {
            String portName = str(port, "port_name");
            lg.add(point("已在" + portName + "堆场提箱", port));
            lg.add(point("到达装箱点:" + str(ship, "address"), ship));
            lg.add(point("装箱完成,运往" + portName, ship));
            o.addProperty("driver_lat", str(ship, "lat"));
            o.addProperty("driver_lon", str(ship, "lon"));
        }
        String last = str(lg.get(lg.size() - 1).getAsJsonObject(), "logistics_title");
        if (st >= 31 && !last.startsWith("已进港")) {
            String dock = str(o, "dock_name");
            lg.add(point("已进港:" + (dock.isEmpty() ? str(port, "port_name") : dock), port));
            o.addProperty("driver_lat", str(port, "lat"));
            o.addProperty("driver_lon", str(port, "lon"));
        }
        if (st < 40 || num(str(o, "other_price_total")).signum() > 0) {
            return;
        }
        if (str(o, "yard_name").isEmpty()) {
            o.addProperty("yard_name", str(port, "port_name") + "联运堆场");
            o.addProperty("yard_price", "80.00");
        }
        BigDecimal dock = num(str(o, "dock_price")), weight = num(str(o, "weight_price"));
        BigDecimal yard = num(str(o, "yard_price"));
        o.addProperty("other_price_total", money(dock.add(weight).add(yard)));
        o.addProperty("other_price_desc", "进港费" + money(dock) + "元,超重费" + money(weight)
                + "元,堆场费" + money(yard) + "元");
        if (o.getAsJsonArray("other_price_img").size() == 0) {
            o.getAsJsonArray("other_price_img").add(base + "/img/fee" + id + "_1.png");
        }
    }

    /** Adds money to (or, negative, takes it from) the company and writes a wallet-flow line. */
    void move(JsonObject c, JsonObject o, BigDecimal change, int type) {
        c.addProperty("total_amount", money(num(str(c, "total_amount")).add(change)));
        JsonObject f = obj("wallet_change_id", newId());
        f.addProperty("company_id", str(c, "company_id"));
        f.addProperty("change_type", type);
        f.addProperty("add_subtract", change.signum() >= 0 ? 1 : 2);
        f.addProperty("change_price", (change.signum() > 0 ? "+" : "") + money(change));
        f.addProperty("box_no", str(o, "pick_no"));
        f.addProperty("create_time", now());
        db.getAsJsonArray("wallet_flow").add(f);
    }

    /** Pays an order: price (order_price at 0, other_price_total at 40) against the balance. */
    void pay(Map<String, String> p, boolean extraAllowed) {
        JsonObject o = order(p);
        JsonObject c = company(user(p));
        String st = str(o, "order_status");
        boolean extra = extraAllowed && st.equals("40");
        if (!st.equals("0") && !extra) {
            throw new Fail("订单状态已变更,无法支付");
        }
        BigDecimal amount = num(str(o, extra ? "other_price_total" : "order_price"));
        if (amount.compareTo(num(str(c, "total_amount"))) > 0) {
            throw new Fail("余额不足,请充值");
        }
        move(c, o, amount.negate(), extra ? 2 : 1);
        o.addProperty("order_status", extra ? "50" : "10");
    }

    void cancel(Map<String, String> p) {
        JsonObject o = order(p);
        String st = str(o, "order_status");
        if (st.equals("10")) {
            move(company(user(p)), o, num(str(o, "order_price")), 6);
        } else if (!st.equals("0")) {
            throw new Fail("该订单已接单,不能取消");
        }
        o.addProperty("order_status", "60");
    }

    List<JsonObject> companyOrders(Map<String, String> p) {
        return newest(rows("orders", "company_id", str(company(user(p)), "company_id")), "order_id");
    }

    JsonArray orderList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : companyOrders(p)) {
            if (p.get("order_status").isEmpty() || str(o, "order_status").equals(p.get("order_status"))) {
                list.add(o);
            }
        }
        int size = Math.max(1, toInt(p.get("size"), 10));
        int from = (Math.max(1, toInt(p.get("page"), 1)) - 1) * size;
        return copies(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    JsonObject orderCounts(Map<String, String> p) {
        String[] keys = {"wait_pay", "allotting", "allotted", "under_way", "second_wait_pay"};
        String[] status = {"0", "10", "20", "30", "40"};
        int[] n = new int[keys.length];
        try {
            for (JsonObject o : companyOrders(p)) {
                int i = Arrays.asList(status).indexOf(str(o, "order_status"));
                if (i >= 0) {
                    n[i]++;
                }
            }
        } catch (Fail loggedOut) {
            // no user or no company: all zero
        }
        JsonObject j = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            j.addProperty(keys[i], String.valueOf(n[i]));
        }
        return j;
    }

    JsonArray recentMessages(Map<String, String> p) {
        JsonArray a = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonObject o : newest(rows("orders", "user_id", str(user(p), "user_id")), "order_id")) {
            String m = str(o, "message");
            if (!m.isEmpty() && !seen.contains(m) && seen.size() < 10) {
                seen.add(m);
                a.add(m);
            }
        }
        return a;
    }

    // ---- dispatch ----

    /** Runs one endpoint (path without /Home) on the form params; Fail means success 0. */
    JsonElement call(String path, Map<String, String> p) {
        switch (path) {
            case "/Public/sendCode":
                if (!p.get("phone").matches("1\\d{10}")) {
                    throw new Fail("请输入正确的手机号");
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(p.get("phone"), code);
                System.out.println("[stubserver] SMS code for " + p.get("phone") + ": " + code);
                return new JsonObject();
            case "/Public/login":
                return login(p);
            case "/User/getUserInfo":
                return userJson(user(p));
            case "/User/setUserInfo":
                JsonObject u = user(p);
                if (!p.get("company_head_img").isEmpty()) {
                    u.addProperty("head_img", saveImage(p.get("company_head_img")));
                }
                if (!p.get("company_user_name").isEmpty()) {
                    u.addProperty("user_name", p.get("company_user_name"));
                }
                return new JsonObject();
            case "/Public/companyAddOrEdit":
                saveCompany(p);
                return new JsonObject();
            case "/Public/yhxy":
            case "/Public/kfdh":
            case "/Public/ptzh":
            case "/Public/jgmx":
                return db.getAsJsonObject("constants").get(path.substring(8));
            case "/User/msgNoReadcount":
                int unread = 0;
                for (JsonObject m : rows("messages", "user_id", str(user(p), "user_id"))) {
                    unread += str(m, "is_read").equals("0") ? 1 : 0;
                }
                JsonObject count = new JsonObject();
                count.addProperty("msg_no_read_count", unread);
                return count;
            case "/User/msglist":
                return messages(user(p));
            case "/User/walletFlow":
                return copies(newest(rows("wallet_flow", "company_id",
                        str(company(user(p)), "company_id")), "wallet_change_id"));
            case "/User/driverList":
                return copies(rows("drivers", "company_id", str(company(user(p)), "company_id")));
            case "/User/companyUser":
                return subAccounts(user(p));
            case "/User/delUser":
                deleteUser(p);
                return new JsonObject();
            case "/User/addEditUser":
                return saveUser(p);
            case "/Order/orderCountList":
                return orderCounts(p);
            case "/Order/orderList":
                return orderList(p);
            case "/Order/orderDetail":
                return order(p).deepCopy();
            case "/Order/payOrder":
                pay(p, false);
                return new JsonObject();
            case "/Order/payOrderOtherPrice":
                pay(p, true);
                return new JsonObject();
            case "/Order/cancelOrder":
                cancel(p);
                return new JsonObject();
            case "/Order/getOrderPrice":
                user(p);
                return obj("order_price", price(p.get("prot_id"), p.get("loadarea_id"), p.get("order_type")));
            case "/Order/addOrder":
                return addOrder(p);
            case "/Index/getBanner":
                return db.getAsJsonArray("banners").deepCopy();
            case "/Public/getPortList":
                return db.getAsJsonArray("ports").deepCopy();
            case "/Public/quickOrderList":
                JsonObject r = priceRow(p.get("prot_id"), p.get("loadarea_id"));
                return r == null ? JsonNull.INSTANCE : r.deepCopy();
            case "/Public/getLoadArea":
                return loadAreas(p);
            case "/Public/getDock":
                return copies(rows("docks", "port_id", p.get("port_id")));
            case "/Public/getDockWeightPrice":
                return copies(p.get("port_id").isEmpty() ? rows("weights")
                        : rows("weights", "port_id", p.get("port_id")));
            case "/User/getShipAddress":
                return copies(newest(rows("ship_addresses", "user_id", str(user(p), "user_id")),
                        "shipment_address_id"));
            case "/User/addEditShipAddress":
                return saveShipAddress(p);
            case "/User/delShipAddress":
                deleteAddress("ship_addresses", "shipment_address_id", p);
                return new JsonObject();
            case "/User/getBoxAddress":
                return copies(newest(rows("box_addresses", "user_id", str(user(p), "user_id")),
                        "box_address_id"));
            case "/User/boxAddressInfo":
                return owned("box_addresses", "box_address_id", p.get("box_address_id"), user(p)).deepCopy();
            case "/User/addEditBoxAddress":
                return saveBoxAddress(p);
            case "/User/delBoxAddress":
                deleteAddress("box_addresses", "box_address_id", p);
                return new JsonObject();
            case "/User/recentlyMessageList":
                return recentMessages(p);
            default:
                throw new Fail("接口不存在");
        }
    }
}
