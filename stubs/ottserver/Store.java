// Replacement for the app's own server: what the app sends (devices, sessions, users, SMS codes, orders, logs), kept in memory.
package ottserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** What the app has sent, kept while the server runs. Rights come only from orders marked paid. */
public class Store {

    public static class Device {
        public String id;
        /** The server's own code for the device (the "uCode" it hands out). */
        public String code;
        public String channel = "";
        public String apkType = "";
        public String name = "";
    }

    public static class Session {
        public String id;
        public Device device;
        public User user;
        /** The captcha last drawn for this session (/comm/v2/checkcode). */
        public String captcha;
    }

    public static class User {
        public String id;
        public String phone = "";
        public String userName = "";
        public String password = "";
        public String apkType = "";
        public String channel = "";
        public long created = System.currentTimeMillis();
    }

    public static class Order {
        public String id;
        public String deviceId;
        public String userId;
        public String apkType = "";
        public String productId = "";
        public String productName = "";
        public String price = "";
        public String payType = "";
        /** Days of rights the order buys (from the product). */
        public int days = 365;
        public boolean paid;
        public long paidAt;
        public long created = System.currentTimeMillis();
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> logs = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public Session session(String id) {
        return id == null ? null : sessions.get(id.trim());
    }

    public Device device(String id) {
        return devices.get(id);
    }

    /** The device of this id, made on first sight; its channel, apk type and name follow what it last sent. */
    public synchronized Device device(String id, String channel, String apkType, String name) {
        Device d = devices.get(id);
        if (d == null) {
            d = new Device();
            d.id = id;
            d.code = nextId();
            devices.put(id, d);
        }
        if (!channel.isEmpty()) d.channel = channel;
        if (!apkType.isEmpty()) d.apkType = apkType;
        if (!name.isEmpty()) d.name = name;
        return d;
    }

    Session openSession(Device device) {
        Session s = new Session();
        s.id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        s.device = device;
        sessions.put(s.id, s);
        return s;
    }

    public User user(String phoneOrName) {
        if (phoneOrName == null || phoneOrName.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (phoneOrName.equals(u.phone) || phoneOrName.equals(u.userName) || phoneOrName.equals(u.id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User addUser(String phone, String userName, String password) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.userName = userName.isEmpty() ? phone : userName;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    /** Issues a new 6-digit SMS code for the phone (the "message" a test reads with {@link #smsCode}). */
    public String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks and uses up the SMS code last issued for the phone. */
    public boolean useSmsCode(String phone, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(phone, code);
    }

    /** A new unpaid order for the session's device (and user, when logged in). */
    public Order createOrder(Session s, String apkType, String productId, String productName, String price) {
        Order o = new Order();
        o.id = "OTT" + System.currentTimeMillis() + nextId();
        o.deviceId = s == null ? null : s.device.id;
        o.userId = s == null || s.user == null ? null : s.user.id;
        o.apkType = apkType;
        o.productId = productId;
        o.productName = productName;
        o.price = price;
        orders.put(o.id, o);
        return o;
    }

    public Order order(String id) {
        return id == null ? null : orders.get(id);
    }

    public List<Order> orders() {
        List<Order> list = new ArrayList<>(orders.values());
        list.sort((a, b) -> Long.compare(a.created, b.created));
        return list;
    }

    /** Only a test's own call reaches this (through {@link OttServer#markPaid}); no endpoint does. */
    boolean markPaid(String id) {
        Order o = order(id);
        if (o == null) {
            return false;
        }
        o.paid = true;
        o.paidAt = System.currentTimeMillis();
        return true;
    }

    /** The paid orders of the session's device or user for the apk type (any apk type when empty). */
    public List<Order> paidOrders(Session s, String apkType) {
        List<Order> list = new ArrayList<>();
        if (s == null) {
            return list;
        }
        for (Order o : orders()) {
            boolean mine = s.device.id.equals(o.deviceId) || (s.user != null && s.user.id.equals(o.userId));
            boolean type = apkType == null || apkType.isEmpty() || o.apkType.isEmpty() || apkType.equals(o.apkType);
            if (o.paid && mine && type) {
                list.add(o);
            }
        }
        return list;
    }

    /** Whether the session's device or user holds rights for the apk type now (a paid order not yet run out). */
    public boolean hasRights(Session s, String apkType) {
        return rightsEnd(s, apkType) > System.currentTimeMillis();
    }

    /**
     * When the rights bought by the paid orders run out (0 when there are none): the orders of one apk type add up,
     * each running from the later of its payment and the end of those paid before it.
     */
    public long rightsEnd(Session s, String apkType) {
        List<Order> paid = paidOrders(s, apkType);
        paid.sort((a, b) -> Long.compare(a.paidAt, b.paidAt));
        Map<String, Long> ends = new HashMap<>();
        long end = 0;
        for (Order o : paid) {
            long e = Math.max(ends.getOrDefault(o.apkType, 0L), o.paidAt) + o.days * 86400000L;
            ends.put(o.apkType, e);
            end = Math.max(end, e);
        }
        return end;
    }

    /** Keeps one record of a kind (play log, sign-in, exam answer, ...) with the session's device and user. */
    public JsonObject log(String kind, Session s, JsonObject record) {
        record.addProperty("id", nextId());
        record.addProperty("time", System.currentTimeMillis());
        if (s != null) {
            record.addProperty("deviceId", s.device.id);
            if (s.user != null) {
                record.addProperty("userId", s.user.id);
            }
        }
        logs.computeIfAbsent(kind, k -> new ArrayList<>());
        List<JsonObject> list = logs.get(kind);
        synchronized (list) {
            list.add(record);
        }
        return record;
    }

    /** The records of a kind kept for the session's device or user, oldest first (all of them for a null session). */
    public List<JsonObject> logs(String kind, Session s) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> list = logs.get(kind);
        if (list == null) {
            return out;
        }
        synchronized (list) {
            for (JsonObject r : list) {
                if (s == null || s.device.id.equals(Data.str(r, "deviceId"))
                        || (s.user != null && s.user.id.equals(Data.str(r, "userId")))) {
                    out.add(r);
                }
            }
        }
        return out;
    }
}
