// Stand-in for the app's salon backend (it replaces the unreachable server under /customerapi/):
// the catalogue read from catalogue.json: categories, items, offers, cities, opening hours,
// package deals, slides, reviews, gift cards and the about text.
package stub.backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Catalogue {
    final JSONObject data;
    final String siteName, websiteName, websiteAddress, aboutHtml, currency;
    final int open, close, slotMinutes;                                // minutes of the day
    final Map<String, JSONObject> items = new LinkedHashMap<>();       // item id -> item (with cat_id)
    final Map<String, JSONObject> deals = new LinkedHashMap<>();       // deal id -> deal
    final Map<String, JSONObject> categories = new LinkedHashMap<>();  // main category id -> category
    final Map<String, JSONObject> offers = new LinkedHashMap<>();      // upper-case code -> offer
    final Map<String, JSONObject> giftCards = new LinkedHashMap<>();   // code -> gift card

    static Catalogue load() throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/catalogue.json")) {
            byte[] bytes;
            if (in != null) bytes = in.readAllBytes();
            else if (Files.exists(Path.of("stubs/backend/catalogue.json"))) bytes = Files.readAllBytes(Path.of("stubs/backend/catalogue.json"));
            else throw new IOException("catalogue.json is neither on the class path nor in stubs/backend/");
            return new Catalogue(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
        }
    }

    private Catalogue(JSONObject d) throws JSONException {
        data = d;
        siteName = d.getString("site_name");
        websiteName = d.getString("website_name");
        websiteAddress = d.getString("website_address");
        aboutHtml = d.getString("about_html");
        currency = d.optString("currency", "\u20b9");
        JSONObject hours = d.getJSONObject("opening_hours");
        open = Shop.minutes(hours.getString("open"));
        close = Shop.minutes(hours.getString("close"));
        slotMinutes = hours.getInt("slot_minutes");
        if (open < 0 || close <= open || slotMinutes <= 0) throw new IllegalStateException("bad opening_hours");
        JSONArray cats = d.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            categories.put(c.getString("id"), c);
            JSONArray subs = c.getJSONArray("sub_categories");
            for (int j = 0; j < subs.length(); j++) {
                JSONArray its = subs.getJSONObject(j).getJSONArray("items");
                for (int k = 0; k < its.length(); k++) {
                    JSONObject it = its.getJSONObject(k);
                    String id = it.getString("id");
                    if (!id.matches("\\d+") || items.put(id, it.put("cat_id", c.getString("id"))) != null)
                        throw new IllegalStateException("item id not numeric or not unique: " + id);
                }
            }
        }
        JSONArray ds = d.getJSONArray("deals");
        for (int i = 0; i < ds.length(); i++) {
            JSONObject deal = ds.getJSONObject(i);
            String id = deal.getString("id");
            if (!id.matches("\\d+") || items.containsKey(id) || deals.put(id, deal) != null)
                throw new IllegalStateException("deal id not numeric or not distinct: " + id);
        }
        JSONArray os = d.getJSONArray("offers");
        for (int i = 0; i < os.length(); i++) offers.put(os.getJSONObject(i).getString("code").toUpperCase(Locale.ROOT), os.getJSONObject(i));
        JSONArray gs = d.getJSONArray("gift_cards");
        for (int i = 0; i < gs.length(); i++) giftCards.put(gs.getJSONObject(i).getString("code"), gs.getJSONObject(i));
    }

    /** The slot starts of a day, in minutes of the day. */
    List<Integer> slots() {
        List<Integer> out = new ArrayList<>();
        for (int m = open; m + slotMinutes <= close; m += slotMinutes) out.add(m);
        return out;
    }

    /** "25% off" for a price below the actual price, else "". */
    static String discount(String price, String actual) {
        double p = Shop.num(price), a = Shop.num(actual);
        return a > p && a > 0 ? Math.round((a - p) * 100 / a) + "% off" : "";
    }

    static String image(String base, String name) {
        return base + "/images/" + name.replaceAll("[^A-Za-z0-9_-]", "") + ".png";
    }

    JSONArray mainCategories(String base) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : categories.values())
            out.put(new JSONObject().put("id", c.getString("id")).put("main_category_name", c.getString("name"))
                    .put("category_image", image(base, c.optString("image", "category"))));
        return out;
    }

    /** The sub-categories with their items of one main category, null for an unknown id. */
    JSONArray subCategories(String mainId) throws JSONException {
        JSONObject c = categories.get(mainId);
        if (c == null) return null;
        JSONArray out = new JSONArray(), subs = c.getJSONArray("sub_categories");
        for (int i = 0; i < subs.length(); i++) {
            JSONObject s = subs.getJSONObject(i);
            JSONArray list = new JSONArray(), its = s.getJSONArray("items");
            for (int k = 0; k < its.length(); k++) {
                JSONObject it = its.getJSONObject(k);
                list.put(new JSONObject().put("id", it.getString("id")).put("cat_id", mainId)
                        .put("item_name", it.getString("name")).put("item_price", it.getString("price"))
                        .put("item_Actualprice", it.getString("actual_price"))
                        .put("item_description", it.optString("description"))
                        .put("item_price_discount", discount(it.getString("price"), it.getString("actual_price"))));
            }
            out.put(new JSONObject().put("subcat_id", s.getString("id")).put("sub_category_name", s.getString("name"))
                    .put("sub_category_description", s.optString("description")).put("sub_categories_items", list));
        }
        return out;
    }

    JSONArray offerList() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : offers.values())
            out.put(new JSONObject().put("id", o.getString("id")).put("beauty_discount_title", o.getString("title"))
                    .put("beauty_discount_type", o.getString("type")).put("beauty_discount_amount", o.getString("amount"))
                    .put("beauty_discount_description", o.optString("description")).put("beauty_discount_code", o.getString("code")));
        return out;
    }

    JSONArray cities() throws JSONException {
        JSONArray out = new JSONArray(), cs = data.getJSONArray("cities");
        for (int i = 0; i < cs.length(); i++) out.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", cs.getString(i)));
        return out;
    }

    /** The deal's items, each after bullet, joined by separator. */
    static String dealItems(JSONObject deal, String bullet, String separator) {
        JSONArray its = deal.optJSONArray("items");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; its != null && i < its.length(); i++) sb.append(i > 0 ? separator : "").append(bullet).append(its.optString(i));
        return sb.toString();
    }

    JSONArray dealList(String base) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject d : deals.values())
            out.put(new JSONObject().put("id", d.getString("id")).put("deal_name", d.getString("name"))
                    .put("deal_items", dealItems(d, "&#8226; ", "<br>")).put("deal_actual_price", d.getString("actual_price"))
                    .put("deal_offer_price", d.getString("offer_price"))
                    .put("deal_discount", discount(d.getString("offer_price"), d.getString("actual_price")))
                    .put("deal_image", image(base, d.optString("image", "deal"))));
        return out;
    }

    JSONArray slides(String base) throws JSONException {
        JSONArray out = new JSONArray(), ss = data.getJSONArray("slides");
        for (int i = 0; i < ss.length(); i++)
            out.put(new JSONObject().put("slider_name", ss.getJSONObject(i).getString("name"))
                    .put("slider_image", image(base, ss.getJSONObject(i).optString("image", "slide"))));
        return out;
    }

    JSONArray reviews(String base) throws JSONException {
        JSONArray out = new JSONArray(), rs = data.getJSONArray("reviews");
        for (int i = 0; i < rs.length(); i++) {
            JSONObject r = rs.getJSONObject(i);
            out.put(new JSONObject().put("id", r.getString("id")).put("name", r.getString("name"))
                    .put("pic", image(base, r.optString("image", "review"))).put("comment", r.getString("comment")));
        }
        return out;
    }
}
