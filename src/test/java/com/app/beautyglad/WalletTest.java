/*
 * Checks WalletActivity's balance display and its two links, and AddMoneyActivity's top-up both
 * when payment is cancelled and when the payment SDK is set to pay. Balances are set on the base
 * class's backend first. The wallet amount is then read back from the backend to prove whether a
 * top-up was credited.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.beautyglad.activity.AddMoneyActivity;
import com.app.beautyglad.activity.ReferEarnActivity;
import com.app.beautyglad.activity.WalletActivity;
import com.instamojo.android.Instamojo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletTest extends AppTestBase {

    @Test
    public void walletShowsTheBalancesAndLeadsToAddMoneyAndReferEarn() {
        signIn();
        backend.setBalances(customerId, 250, 0, 40);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Wallet money is shown with the rupee sign and two decimals; the points come from the
        // third balance argument.
        waitFor(() -> text(wallet, R.id.wallet).equals("\u20B9250.00"));
        assertEquals("Points: 40", text(wallet, R.id.loyal));

        click(wallet, R.id.addMoneyCard);
        Intent add = next(wallet);
        assertEquals(AddMoneyActivity.class.getName(), add.getComponent().getClassName());
        // The add-money screen receives the displayed string, not a number.
        assertEquals("\u20B9250.00", add.getStringExtra("wallet"));
        click(wallet, R.id.referEarn);
        assertEquals(ReferEarnActivity.class.getName(), next(wallet).getComponent().getClassName());
    }

    @Test
    public void anUnpaidTopUpAddsNothing() throws Exception {
        signIn();
        backend.setBalances(customerId, 250, 0, 0);
        AddMoneyActivity add = addMoney();
        click(add, R.id.addBtn);
        // An empty amount is refused before any payment starts.
        waitForToast("Please enter some amount");

        type(add, R.id.userName, "500");
        click(add, R.id.addBtn);
        // Left at its default, the payment SDK reports a cancel, so the wallet stays at 250 and no
        // screen opens.
        waitForToast("Payment cancelled by user");
        assertEquals(250.0, backend.customer(customerId).getDouble("wallet"), 0);
        assertNull(next(add));
    }

    @Test
    public void aPaidTopUpCreditsTheWalletAndOpensIt() throws Exception {
        signIn();
        backend.setBalances(customerId, 250, 0, 0);
        // The payment SDK's singleton is told to complete payments before the top-up starts.
        Instamojo.getInstance().setPaying(true);
        AddMoneyActivity add = addMoney();
        type(add, R.id.userName, "500");
        click(add, R.id.addBtn);
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), next(add).getComponent().getClassName());
        // The 250 already held plus the 500 paid gives 750.
        assertEquals(750.0, backend.customer(customerId).getDouble("wallet"), 0);
        assertTrue(add.isFinishing());
    }

    private AddMoneyActivity addMoney() {
        // The screen shows the wallet string from its extra, in the same form that WalletActivity
        // passes it.
        Intent intent = new Intent(app, AddMoneyActivity.class).putExtra("wallet", "\u20B9250.00");
        AddMoneyActivity add = Robolectric.buildActivity(AddMoneyActivity.class, intent).setup().get();
        assertEquals("\u20B9250.00", text(add, R.id.walletMoney));
        return add;
    }
}
