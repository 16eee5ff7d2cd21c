/*
 * Checks two screens under Robolectric. The about-us screen must show the heading and the body
 * that the backend's about-us call returns, with the HTML turned into plain text. The web screen
 * must load the page picked by the static SubmitOrderActivity.flag. Both tests also check that the
 * back control finishes the activity.
 */
package com.app.beautyglad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.webkit.WebView;

import com.app.beautyglad.activity.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** About us from the stand-in, and the web pages chosen by SubmitOrderActivity.flag. */
public class AboutAndWebTest extends AppTestBase {

    @Test
    public void aboutUsShowsTheHeadingAndTextOfTheStandIn() throws Exception {
        signIn();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The screen fetches its content in the background, so the test waits for the heading to
        // fill before comparing it with a direct call made for the same customer.
        waitFor(() -> !text(about, R.id.txtHeading).isEmpty());
        JSONObject answer = call("phpexpert_about_us", "CustomerId=" + customerId);
        assertEquals(answer.getString("siteName"), text(about, R.id.txtHeading));
        // The description is converted with the same compact HTML mode the screen is expected to
        // use, so the two strings can be compared exactly.
        String body = Html.fromHtml(answer.getString("content_desciption"), Html.FROM_HTML_MODE_COMPACT).toString();
        assertEquals(body, text(about, R.id.txtDesc));
        // No tag may survive the conversion.
        assertFalse(body, body.contains("<"));
        click(about, R.id.back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void eachFlagLoadsItsPage() {
        String[] pages = {null, "https://www.shopfront.example/terms_conditions_web.php",
                "https://www.shopfront.example/faq_web.php", "https://www.franchise.shopfront.example",
                "https://www.shopfront.example/gift_certificate_web.php", "https://www.shopfront.example/blog_web.php",
                "https://www.instamojo.com/@ShopFront/", "https://www.shopfront.example/privacy_web.php",
                "https://api.whatsapp.com/send?phone=915550100100"};
        // Each index into pages is a flag value, so flag 0 expects no page at all and
        // getLastLoadedUrl returns null.
        for (int flag = 0; flag < pages.length; flag++) {
            SubmitOrderActivity.flag = flag;
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
            WebView view = web.findViewById(R.id.webView);
            assertEquals("flag " + flag, pages[flag], shadowOf(view).getLastLoadedUrl());
            click(web, R.id.back);
            assertTrue(web.isFinishing());
        }
        // A flag one past the table also loads nothing.
        SubmitOrderActivity.flag = 9;
        WebView view = Robolectric.buildActivity(WebViewActivity.class).setup().get().findViewById(R.id.webView);
        assertNull(shadowOf(view).getLastLoadedUrl());
    }
}
