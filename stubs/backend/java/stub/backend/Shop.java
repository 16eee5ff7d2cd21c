// Stand-in for the app's salon backend (it replaces the unreachable server under /customerapi/):
// the in-memory state (customers, addresses, orders, balances, used gift cards, payment requests)
// and one handler per path of the contract; every answer is computed from the request and the state.
package stub.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Shop {
    static final class Customer {
        String id, name, mobile, email, city = "", address = "", referralCode;
        double wallet, voucher;
        int points;
    }

    static final Set<String> PAID = Set.of("credit", "success", "successful", "paid", "completed", "complete", "captured");
    static final Pattern TIME = Pattern.compile("(\\d{1,2})(?:[:.](\\d{2}))?\\s*([AaPp])?\\.?[Mm]?\\.?");

    private final Catalogue cat;
    private final String base;
    private final Random random = new Random();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, JSONObject> addresses = new LinkedHashMap<>();  // address id -> address
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();     // reference -> order
    private final Map<String, JSONObject> payments = new LinkedHashMap<>();   // payment request id -> request
    private final Set<String> usedGiftCards = new HashSet<>();
    private int nextCustomer = 101, nextAddress = 1, nextOrder = 100001, nextPayment = 1, nextGateway = 1;

    Shop(Catalogue cat, String base) { this.cat = cat; this.base = base; }

    // ---- helpers ----

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    /** A number from text such as "250", "250.00" or "₹250"; 0 when there is none. */
    static double num(String s) {
        try {
            double v = Double.parseDouble(s == null ? "" : s.replaceAll("[^0-9.\\-]", ""));
            return Double.isFinite(v) ? v : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** yyyy-M-d, d-M-yyyy or dd-MM-yyyy (also with / or .); null when not a date. */
    static LocalDate date(String s) {
        String[] a = s == null ? new String[0] : s.trim().split("[-/.]");
        if (a.length != 3) return null;
        try {
            int x = Integer.parseInt(a[0]), y = Integer.parseInt(a[1]), z = Integer.parseInt(a[2]);
            if (a[0].length() == 4) return LocalDate.of(x, y, z);
            return a[2].length() == 4 ? LocalDate.of(z, y, x) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Minute of the day of "10:00 AM", "1:00 pm", "13:00" or "10:00AM"; -1 when not a time. */
    static int minutes(String s) {
        Matcher m = TIME.matcher(s == null ? "" : s.trim());
        if (!m.matches()) return -1;
        int h = Integer.parseInt(m.group(1)), mi = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        if (m.group(3) != null) {
            if (h < 1 || h > 12) return -1;
            h = h % 12 + (m.group(3).equalsIgnoreCase("p") ? 12 : 0);
        }
        return h > 23 || mi > 59 ? -1 : h * 60 + mi;
    }

    /** "10:00 AM" for 600. */
    static String slotText(int min) {
        int h = min / 60 % 24, h12 = h % 12 == 0 ? 12 : h % 12;
        return String.format(Locale.US, "%02d:%02d %s", h12, min % 60, h < 12 ? "AM" : "PM");
    }

    static String p(Map<String, String> p, String key) { return p.get(key) == null ? "" : p.get(key).trim(); }

    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static JSONObject err(String msg) throws JSONException { return new JSONObject().put("error", 1).put("error_msg", msg).put("success_msg", msg); }

    static JSONObject ok(String msg) throws JSONException {
        JSONObject r = new JSONObject().put("error", 0);
        return msg.isEmpty() ? r : r.put("error_msg", msg).put("success_msg", msg);
    }

    private Customer customer(Map<String, String> params, String key) { return customers.get(p(params, key)); }

    private Customer byMobile(String mobile) {
        for (Customer c : customers.values()) if (c.mobile.equals(mobile)) return c;
        return null;
    }

    String picture(Customer c) { return Catalogue.image(base, "profile-" + c.id); }

    String referralMessage(Customer c) {
        return "Book salon services at home with " + cat.siteName + "! Sign up with my referral code " + c.referralCode
                + " and I earn loyalty points on your first booking.";
    }

    static boolean cancelled(JSONObject o) { return "Cancelled".equalsIgnoreCase(o.optString("order_status")); }

    /** The free slot starts of a day: opening hours minus booked slots (other than exceptOrder's), for today without past ones. */
    List<Integer> freeSlots(LocalDate day, String exceptOrder) {
        List<Integer> free = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (day == null || day.isBefore(today)) return free;
        Set<Integer> booked = new HashSet<>();
        for (JSONObject o : orders.values())
            if (!cancelled(o) && !o.optString("order_reference_number").equals(exceptOrder) && day.equals(date(o.optString("order_booking_date"))))
                booked.add(minutes(o.optString("order_booking_time")));
        LocalTime now = LocalTime.now();
        int past = day.equals(today) ? now.getHour() * 60 + now.getMinute() : -1;
        for (int slot : cat.slots()) if (slot > past && !booked.contains(slot)) free.add(slot);
        return free;
    }

    // ---- for tests (BackendServer delegates here) ----

    synchronized String addCustomer(String name, String mobile, String email, String city) {
        if (byMobile(mobile) != null) throw new IllegalArgumentException("mobile number already registered: " + mobile);
        Customer c = new Customer();
        c.id = String.valueOf(nextCustomer++);
        c.name = name;
        c.mobile = mobile;
        c.email = Objects.toString(email, "");
        c.city = Objects.toString(city, "");
        c.referralCode = "BG" + c.id; // own referral code
        customers.put(c.id, c);
        return c.id;
    }

    synchronized void setBalances(String id, double wallet, double voucher, int points) {
        Customer c = customers.get(id);
        if (c == null) throw new IllegalArgumentException("unknown customer " + id);
        c.wallet = round2(wallet);
        c.voucher = round2(voucher);
        c.points = points;
    }

    synchronized JSONObject customerJson(String id) {
        Customer c = customers.get(id);
        if (c == null) return null;
        try {
            JSONArray addr = new JSONArray();
            for (JSONObject a : addresses.values()) if (a.optString("CustomerId").equals(id)) addr.put(new JSONObject(a.toString()));
            return new JSONObject().put("id", c.id).put("name", c.name).put("mobile", c.mobile).put("email", c.email)
                    .put("city", c.city).put("address", c.address).put("referral_code", c.referralCode)
                    .put("wallet", c.wallet).put("voucher", c.voucher).put("points", c.points)
                    .put("profile_pic", picture(c)).put("addresses", addr);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized JSONArray ordersJson(String customerId) {
        JSONArray out = new JSONArray();
        try {
            for (JSONObject o : orders.values()) if (o.optString("CustomerId").equals(customerId)) out.put(new JSONObject(o.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    // ---- the paths ----

    /** The answer for one path name (file name without ".php"), null for an unknown path. */
    synchronized JSONObject handle(String path, Map<String, String> q) throws JSONException {
        switch (path) {
            case "phpexpert_about_us":
                return ok("").put("content_desciption", cat.aboutHtml).put("siteName", cat.siteName);
            case "phpexpert_city_list":
                return ok("").put("CityList", cat.cities());
            case "phpexpert_main_categories":
                return ok("").put("Categorylist", cat.mainCategories(base));
            case "demo_categories": {
                JSONArray subs = cat.subCategories(p(q, "main_categories_id"));
                return subs == null ? err("Unknown category: " + p(q, "main_categories_id")).put("SubCategories", new JSONArray())
                        : ok("").put("SubCategories", subs);
            }
            case "phpexpert_customer_offers":
                return ok("").put("Offerlist", cat.offerList());
            case "phpexpert_home":
                return ok("").put("SliderList", cat.slides(base)).put("PackageDeals", cat.dealList(base)).put("ReviewList", cat.reviews(base));
            case "couponCode": return coupon(q);
            case "phpexpert_time_fetch": case "time_fetch": return timeFetch(q);
            case "phpexpert_customer_login": return login(q);
            case "phpexpert_customer_account_register": return register(q);
            case "phpexpert_customer_profile_information": return profile(q);
            case "phpexpert_customer_profile_update": return profileUpdate(q);
            case "customer_loyalty_point_wallet": case "app_customer_loyalty_point_wallet": return balances(q);
            case "customer_wallet_money_pay": return pay(q, "WalletPayAmount", "Total_Wallet_amount_pay", "wallet money", true);
            case "customer_giftcard_money_pay": return pay(q, "GiftVoucherPayAmount", "Total_Gift_Voucher_amount_pay", "gift voucher money", false);
            case "customer_loyalty_point_redeem": return loyaltyRedeem(q);
            case "app_customer_giftcard_redeem": return giftCard(q);
            case "access_token": return accessToken(q);
            case "payment_request": return paymentRequest(q);
            case "phpexpert_customer_wallet_money_add": return walletAdd(q);
            case "order_submit": return orderSubmit(q);
            case "customer_OrderDisplay": case "phpexpert_customer_OrderDisplay": return orderDisplay(q);
            case "phpexpert_order_booking_details": return bookingDetails(q);
            case "reschedule_order": return reschedule(q);
            case "delete_order": return deleteOrder(q);
            case "phpexpert_customer_add_address": return addAddress(q);
            case "phpexpert_customer_address_list": return addressList(q);
            case "app_customer_address_delete": {
                JSONObject a = addresses.remove(p(q, "customer_address_id"));
                return a == null ? err("Address not found") : ok("Address deleted");
            }
            default: return null;
        }
    }

    private JSONObject coupon(Map<String, String> q) throws JSONException {
        String code = p(q, "CouponCode");
        double sub = num(q.get("subTotal"));
        JSONObject o = cat.offers.get(code.toUpperCase(Locale.ROOT));
        if (code.isEmpty()) return err("Please enter a coupon code");
        if (o == null) return err("Invalid coupon code: " + code);
        if (sub <= 0) return err("Add services to use a coupon");
        double amount = num(o.getString("amount"));
        double d = o.getString("type").equalsIgnoreCase("percentage") ? sub * amount / 100 : amount;
        d = round2(Math.max(0, Math.min(d, sub)));
        return ok("Coupon " + o.getString("code") + " applied: " + cat.currency + money(d) + " off")
                .put("CouponCodeDiscountPrice", money(d)).put("CouponCode", o.getString("code"))
                .put("CouponCodeType", o.getString("type"));
    }

    private JSONObject timeFetch(Map<String, String> q) throws JSONException {
        LocalDate d = date(p(q, "bookingDate"));
        if (d == null) return err("Invalid bookingDate: " + p(q, "bookingDate")).put("TimeList", new JSONArray());
        JSONArray list = new JSONArray();
        for (int slot : freeSlots(d, null)) list.put(new JSONObject().put("GetTime", slotText(slot)));
        return ok(list.length() == 0 ? "No slot available on this day" : "").put("bookingDate", d.toString()).put("TimeList", list);
    }

    private JSONObject customerKeys(Customer c) throws JSONException {
        return new JSONObject().put("error", 0).put("CustomerId", c.id).put("customer_profile_pics", picture(c))
                .put("Customer_Name", c.name).put("Mobile_Number", c.mobile).put("customer_email_address", c.email)
                .put("customer_city", c.city).put("customer_address", c.address)
                .put("customer_referral_code", c.referralCode).put("customer_referral_message", referralMessage(c));
    }

    private JSONObject login(Map<String, String> q) throws JSONException {
        String mobile = p(q, "customer_mobile_no");
        if (!mobile.matches("\\d{10}")) return err("Please enter a valid 10-digit mobile number");
        String otp = String.valueOf(1000 + random.nextInt(9000));
        Customer c = byMobile(mobile);
        JSONObject r = c == null ? new JSONObject().put("error", 0) : customerKeys(c);
        return r.put("registered", c == null ? "0" : "1").put("OTP", otp).put("OTPMessage", "OTP sent to " + mobile);
    }

    private JSONObject register(Map<String, String> q) throws JSONException {
        String mobile = p(q, "customer_mobile_no"), name = p(q, "customer_name"), ref = p(q, "customer_referral_code");
        if (!mobile.matches("\\d{10}")) return err("Please enter a valid 10-digit mobile number").put("success", "0");
        if (name.isEmpty()) return err("Please enter your name").put("success", "0");
        Customer old = byMobile(mobile);
        if (old != null) return err("This mobile number is already registered").put("success", "0");
        Customer c = customers.get(addCustomer(name, mobile, p(q, "customer_email_address"), p(q, "customer_city")));
        String msg = "Welcome to " + cat.siteName + ", " + name + "! Your account is created.";
        if (!ref.isEmpty()) {
            Customer owner = null;
            for (Customer o : customers.values()) if (o != c && o.referralCode.equalsIgnoreCase(ref)) owner = o;
            if (owner != null) {
                owner.points += 100;
                msg += " Referral code " + owner.referralCode + " applied.";
            } else msg += " Referral code " + ref + " was not recognised.";
        }
        return customerKeys(c).put("success", "1").put("success_msg", msg);
    }

    private JSONObject profile(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer").put("success", "0");
        JSONObject info = new JSONObject().put("CustomerId", c.id).put("customer_profile_pics", picture(c))
                .put("customer_name", c.name).put("customer_mobile_number", c.mobile).put("customer_email_address", c.email)
                .put("customer_address", c.address).put("customer_city", c.city).put("customer_referral_code", c.referralCode)
                .put("success_msg", "Welcome, " + c.name);
        return ok("Welcome, " + c.name).put("success", "1").put("CustomerInfo", new JSONArray().put(info));
    }

    private JSONObject profileUpdate(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer");
        String name = p(q, "customer_name"), email = p(q, "customer_email_address"), address = p(q, "customer_address");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("Please enter a valid email address");
        if (!name.isEmpty()) c.name = name;
        if (!email.isEmpty()) c.email = email;
        if (!address.isEmpty()) c.address = address;
        return ok("Profile updated").put("success", "1");
    }

    private JSONObject balances(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer");
        return ok("").put("Total_Wallet_Money", money(c.wallet)).put("Total_Loyalty_Point_Available", String.valueOf(c.points))
                .put("Total_Gift_Voucher_Money", money(c.voucher));
    }

    /** Wallet or voucher money for a booking: min(asked, balance, booking total), never negative (nothing is taken yet). */
    private JSONObject pay(Map<String, String> q, String askKey, String answerKey, String what, boolean wallet) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer").put(answerKey, money(0));
        double total = num(q.get("TotalServiceCostAmount")), asked = num(q.get(askKey)), bal = wallet ? c.wallet : c.voucher;
        double allowed = round2(Math.max(0, Math.min(asked, Math.min(bal, total))));
        String msg;
        if (asked <= 0) msg = "Please enter an amount above 0";
        else if (bal <= 0) msg = "You have no " + what;
        else if (total <= 0) msg = "Nothing to pay";
        else if (allowed < asked) msg = cat.currency + money(allowed) + " of " + what + " applied (at most your balance "
                + cat.currency + money(bal) + " and the booking total " + cat.currency + money(total) + ")";
        else msg = cat.currency + money(allowed) + " of " + what + " applied";
        return new JSONObject().put("error", allowed > 0 ? 0 : 1).put("success_msg", msg).put(answerKey, money(allowed));
    }

    /** 750-1500: 15 %, 1501-2500: 20 %, from 2501: 25 % of the booking amount (as the app computes it), else 0. */
    static int loyaltyCap(double amount) {
        int pct = amount >= 750 && amount <= 1500 ? 15 : amount >= 1501 && amount <= 2500 ? 20 : amount >= 2501 ? 25 : 0;
        return (int) amount * pct / 100;
    }

    private JSONObject loyaltyRedeem(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer").put("Total_Loyalty_amount", money(0));
        double total = num(q.get("TotalServiceCostAmount"));
        int asked = (int) Math.floor(num(q.get("loyPntsValue"))), cap = loyaltyCap(total);
        int allowed = Math.max(0, Math.min(asked, Math.min(c.points, cap)));
        String msg;
        if (cap == 0) msg = "Loyalty points can be used on bookings of 750 or more";
        else if (c.points <= 0) msg = "You have no loyalty points";
        else if (asked <= 0) msg = "Please enter the points to redeem";
        else if (allowed < asked) msg = allowed + " points redeemed (at most " + cap + " on this booking, you hold " + c.points + ")";
        else msg = allowed + " points redeemed: " + cat.currency + money(allowed) + " off";
        return new JSONObject().put("error", allowed > 0 ? 0 : 1).put("success_msg", msg)
                .put("Total_Loyalty_amount", money(allowed)).put("Loyalty_Points_Allowed", cap);
    }

    private JSONObject giftCard(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer");
        String code = p(q, "Giftcode");
        JSONObject g = cat.giftCards.get(code);
        if (g == null || !g.getString("pin").equals(p(q, "GiftcodePin"))) return err("Invalid gift card code or pin");
        if (usedGiftCards.contains(code)) return err("This gift card has already been redeemed");
        usedGiftCards.add(code);
        double value = num(g.getString("value"));
        c.voucher = round2(c.voucher + value);
        return ok("Gift card redeemed: " + cat.currency + money(value) + " added to your gift voucher money (now "
                + cat.currency + money(c.voucher) + ")").put("Total_Gift_Voucher_Money", money(c.voucher));
    }

    private JSONObject accessToken(Map<String, String> q) throws JSONException {
        double amount = num(q.get("customer_amount"));
        if (amount <= 0) return err("Invalid amount: " + p(q, "customer_amount"));
        String id = String.format(Locale.US, "PR%05d%04X", nextPayment++, random.nextInt(0x10000));
        JSONObject r = new JSONObject().put("id", id).put("amount", money(amount)).put("purpose", p(q, "booking_purpose"))
                .put("buyer_name", p(q, "customer_name")).put("email", p(q, "customer_email"))
                .put("phone", p(q, "customer_phone")).put("status", "Pending");
        payments.put(id, r);
        return ok("Payment request created").put("id", id).put("amount", money(amount)).put("status", "Pending");
    }

    private JSONObject paymentRequest(Map<String, String> q) throws JSONException {
        JSONObject r = payments.get(p(q, "payment_request_id"));
        if (r == null) return err("Unknown payment request: " + p(q, "payment_request_id"));
        if (!r.has("order_id")) r.put("order_id", String.format(Locale.US, "GW%05d%04X", nextGateway++, random.nextInt(0x10000)));
        return ok("Gateway order created").put("order_id", r.getString("order_id")).put("id", r.getString("id")).put("amount", r.getString("amount"));
    }

    private JSONObject walletAdd(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer: nothing added");
        String status = p(q, "Payment_Transaction_Status");
        double amount = round2(num(q.get("WalletAmount")));
        if (!PAID.contains(status.toLowerCase(Locale.ROOT)))
            return err("Payment " + (status.isEmpty() ? "not completed" : status) + ": nothing was added to your wallet")
                    .put("Total_Wallet_Money", money(c.wallet));
        if (amount <= 0) return err("Invalid amount: nothing was added to your wallet").put("Total_Wallet_Money", money(c.wallet));
        c.wallet = round2(c.wallet + amount);
        return ok(cat.currency + money(amount) + " added to your wallet. Balance: " + cat.currency + money(c.wallet))
                .put("Total_Wallet_Money", money(c.wallet));
    }

    private JSONObject orderSubmit(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "userId");
        if (c == null) return err("Unknown customer: the order was not placed");
        String dateText = p(q, "order_booking_date"), time = p(q, "order_booking_time");
        if (date(dateText) == null) return err("Invalid booking date: " + dateText);
        if (time.isEmpty()) return err("Please select a time slot");
        if (list(p(q, "item_id")).isEmpty() && list(p(q, "deal_item_id")).isEmpty()) return err("No services in the order");
        double wallet = round2(Math.max(0, Math.min(num(q.get("WalletPayamount")), c.wallet)));
        double voucher = round2(Math.max(0, Math.min(num(q.get("GiftdisCupnPrice")), c.voucher)));
        int points = (int) Math.max(0, Math.min(Math.floor(num(q.get("loyptPoints"))), c.points));
        c.wallet = round2(c.wallet - wallet);
        c.voucher = round2(c.voucher - voucher);
        c.points -= points;
        String ref = String.valueOf(nextOrder++), method = p(q, "order_payment_method");
        String total = p(q, "TotalOrderAmount").isEmpty() ? money(num(q.get("subTotalAmount"))) : p(q, "TotalOrderAmount");
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : q.entrySet()) o.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        o.put("order_reference_number", ref).put("CustomerId", c.id).put("order_booking_date", dateText).put("order_booking_time", time)
                .put("TotalOrderAmount", total).put("order_status", "Pending")
                .put("payment_mode", method.equalsIgnoreCase("ONLINE") ? "Online" : "Cash")
                .put("wallet_used", money(wallet)).put("voucher_used", money(voucher)).put("points_used", points)
                .put("created_at", LocalDateTime.now().withNano(0).toString());
        orders.put(ref, o);
        return ok("Thank you! Your booking " + ref + " is placed for " + dateText + " at " + time + ".").put("success", "1")
                .put("order_reference_number", ref).put("order_booking_date", dateText).put("order_booking_time", time)
                .put("TotalOrderAmount", total);
    }

    private JSONObject orderDisplay(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer").put("success", 1);
        String type = p(q, "Order_display_type").toLowerCase(Locale.ROOT);
        boolean past = type.startsWith("past");
        if (!past && !type.startsWith("upcom")) return err("Unknown Order_display_type: " + type).put("success", 1);
        LocalDate today = LocalDate.now();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            LocalDate d = date(o.optString("order_booking_date"));
            if (o.optString("CustomerId").equals(c.id) && d != null && d.isBefore(today) == past) found.add(o);
        }
        Comparator<JSONObject> when = Comparator.comparing((JSONObject o) -> date(o.optString("order_booking_date")))
                .thenComparingInt(o -> minutes(o.optString("order_booking_time")));
        found.sort(past ? when.reversed() : when);
        JSONArray list = new JSONArray();
        for (JSONObject o : found) {
            JSONObject r = new JSONObject();
            for (String k : Arrays.asList("order_reference_number", "order_booking_time", "order_booking_date", "TotalOrderAmount",
                    "order_special_notes", "payment_mode", "order_status", "customer_name", "customer_mobile_number",
                    "customer_address", "customer_landmark", "customer_city"))
                r.put(k, o.optString(k));
            list.put(r);
        }
        if (list.length() == 0) return ok("No orders found").put("success", 1);
        return ok("").put("success", 0).put("orders", new JSONObject().put("OrderViewResult", list));
    }

    private void addLines(JSONArray out, String ids, String qtys, String prices) throws JSONException {
        List<String> id = list(ids), qty = list(qtys), price = list(prices);
        for (int i = 0; i < id.size(); i++) {
            JSONObject it = cat.items.get(id.get(i)), deal = cat.deals.get(id.get(i));
            String name = it != null ? it.getString("name") : deal != null ? deal.getString("name") : "Service " + id.get(i);
            String desc = it != null ? it.optString("description") : deal != null ? Catalogue.dealItems(deal, "", ", ") : "";
            String unit = i < price.size() ? price.get(i) : it != null ? it.getString("price") : deal != null ? deal.getString("offer_price") : "0";
            out.put(new JSONObject().put("ItemId", id.get(i)).put("ItemsName", name).put("product_size", "").put("item_description", desc)
                    .put("item_quanity", i < qty.size() ? qty.get(i) : "1").put("Currency", cat.currency).put("menuprice", money(num(unit))));
        }
    }

    private JSONObject bookingDetails(Map<String, String> q) throws JSONException {
        JSONObject o = orders.get(p(q, "order_reference_number"));
        if (o == null)
            return err("Order not found: " + p(q, "order_reference_number")).put("OrderItem", new JSONArray()).put("OrderDetailItem", new JSONArray());
        JSONArray lines = new JSONArray();
        addLines(lines, o.optString("item_id"), o.optString("item_quanity"), o.optString("item_price"));
        addLines(lines, o.optString("deal_item_id"), o.optString("deal_item_quanity"), o.optString("deal_item_price"));
        JSONObject d = new JSONObject().put("order_reference_number", o.getString("order_reference_number"))
                .put("order_booking_date", o.optString("order_booking_date")).put("order_booking_time", o.optString("order_booking_time"))
                .put("PaymentMethod", o.optString("payment_mode")).put("order_status", o.optString("order_status"))
                .put("order_status_msg", o.optString("order_status")).put("website_name", cat.websiteName)
                .put("website_address", cat.websiteAddress).put("subTotal", money(num(o.optString("subTotalAmount"))))
                .put("TotalOrderAmount", o.optString("TotalOrderAmount")).put("customer_name", o.optString("customer_name"))
                .put("customer_address", o.optString("customer_address")).put("customer_landmark", o.optString("customer_landmark"))
                .put("customer_city", o.optString("customer_city")).put("customer_mobile_number", o.optString("customer_mobile_number"));
        return ok("").put("OrderItem", lines).put("OrderDetailItem", new JSONArray().put(d));
    }

    private JSONObject reschedule(Map<String, String> q) throws JSONException {
        JSONObject o = orders.get(p(q, "order_reference_number"));
        String dateText = p(q, "order_booking_date"), time = p(q, "order_booking_time");
        if (o == null) return err("Order not found: " + p(q, "order_reference_number"));
        if (cancelled(o)) return err("A cancelled order cannot be rescheduled");
        if (time.isEmpty()) return err("Please select a time slot");
        LocalDate d = date(dateText);
        if (d == null) return err("Invalid date: " + dateText);
        if (d.isBefore(LocalDate.now())) return err("Please choose today or a later date");
        if (!freeSlots(d, o.getString("order_reference_number")).contains(minutes(time)))
            return err("The slot " + time + " on " + dateText + " is not available");
        o.put("order_booking_date", dateText).put("order_booking_time", time);
        return ok("Order rescheduled to " + dateText + " at " + time);
    }

    private JSONObject deleteOrder(Map<String, String> q) throws JSONException {
        JSONObject o = orders.get(p(q, "order_reference_number"));
        if (o == null) return err("Order not found: " + p(q, "order_reference_number"));
        if (cancelled(o)) return err("This order is already cancelled");
        o.put("order_status", "Cancelled");
        Customer c = customers.get(o.optString("CustomerId"));
        if (c != null) { // what was taken off the balances goes back
            c.wallet = round2(c.wallet + num(o.optString("wallet_used")));
            c.voucher = round2(c.voucher + num(o.optString("voucher_used")));
            c.points += o.optInt("points_used");
        }
        return ok("Success");
    }

    private JSONObject addAddress(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer");
        if (p(q, "customer_address").isEmpty()) return err("Please enter the address");
        String id = String.valueOf(nextAddress++);
        addresses.put(id, new JSONObject().put("id", id).put("CustomerId", c.id).put("customer_landmark", p(q, "customer_landmark"))
                .put("customer_city", p(q, "customer_city")).put("customer_address", p(q, "customer_address")));
        return ok("Address saved").put("customer_address_id", id);
    }

    private JSONObject addressList(Map<String, String> q) throws JSONException {
        Customer c = customer(q, "CustomerId");
        if (c == null) return err("Unknown customer").put("AddressList", new JSONArray());
        JSONArray list = new JSONArray();
        for (JSONObject a : addresses.values())
            if (a.getString("CustomerId").equals(c.id))
                list.put(new JSONObject().put("id", a.getString("id")).put("customer_landmark", a.getString("customer_landmark"))
                        .put("customer_city", a.getString("customer_city")).put("customer_address", a.getString("customer_address")));
        return ok(list.length() == 0 ? "No saved address" : "").put("AddressList", list);
    }
}
