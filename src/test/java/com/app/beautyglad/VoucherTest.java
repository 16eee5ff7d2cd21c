/*
 * Redeems gift cards through VoucherCodeActivity against the base class's backend and reads the
 * customer's voucher money there after each attempt. The first test covers the two empty-field
 * refusals, a redemption that adds the card's value, and a repeat that is refused. The second
 * shows that a wrong pin leaves the card usable with the right one.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;

import com.app.beautyglad.activity.VoucherCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VoucherTest extends AppTestBase {

    @Test
    public void aGiftCardIsRedeemedOnceWithItsCodeAndPin() throws Exception {
        signIn();
        // The arguments are wallet money, voucher money and points, so only the voucher balance
        // starts at 100, shown with two decimals.
        backend.setBalances(customerId, 0, 100, 0);
        VoucherCodeActivity voucher = Robolectric.buildActivity(VoucherCodeActivity.class).setup().get();
        waitFor(() -> text(voucher, R.id.voucherMoney).equals("100.00"));

        click(voucher, R.id.btnSubmit);
        assertEquals("Please Enter Voucher Code", ShadowToast.getTextOfLatestToast());
        type(voucher, R.id.voucherCode, "GIFT1000");
        click(voucher, R.id.btnSubmit);
        assertEquals("Please Enter Voucher Code Pin", ShadowToast.getTextOfLatestToast());

        type(voucher, R.id.voucherCodePin, "2222");
        click(voucher, R.id.btnSubmit);
        // String.valueOf keeps the poll from failing on a null toast before the answer arrives.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Gift card redeemed"));
        // GIFT1000 with pin 2222 adds 1000 to the 100 already held, giving 1100.
        assertEquals(1100.0, backend.customer(customerId).getDouble("voucher"), 0);

        // The fields still hold the same code and pin, so this resubmits the spent card.
        click(voucher, R.id.btnSubmit);
        waitForToast("This gift card has already been redeemed");
        assertEquals(1100.0, backend.customer(customerId).getDouble("voucher"), 0);
    }

    @Test
    public void aWrongPinRedeemsNothingAndLeavesTheCardUsable() throws Exception {
        signIn();
        VoucherCodeActivity voucher = Robolectric.buildActivity(VoucherCodeActivity.class).setup().get();
        type(voucher, R.id.voucherCode, "GIFT250");
        type(voucher, R.id.voucherCodePin, "2222");
        click(voucher, R.id.btnSubmit);
        // Pin 2222 is wrong for GIFT250, so the balance stays 0, and the next attempt with pin
        // 3333 still redeems 250.
        waitForToast("Invalid gift card code or pin");
        assertEquals(0.0, backend.customer(customerId).getDouble("voucher"), 0);

        type(voucher, R.id.voucherCodePin, "3333");
        click(voucher, R.id.btnSubmit);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Gift card redeemed"));
        assertEquals(250.0, backend.customer(customerId).getDouble("voucher"), 0);
    }
}
