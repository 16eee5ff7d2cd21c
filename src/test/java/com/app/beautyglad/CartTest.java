/*
 * Drives the cart screen under Robolectric after seeding rows through addToCart, and reads the
 * total label and the stored cart rows after each plus or minus tap. The first test lowers
 * quantities until a row is removed. It then raises them again past the 799 minimum that gates
 * booking. The second test checks that a raised quantity survives when a neighbouring row is
 * removed and the list binds again.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.activity.AppointmentActivity;
import com.app.beautyglad.activity.CartActivity;
import com.app.beautyglad.database.BGDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTestBase {

    @Test
    public void quantitiesChangeTheTotalAndABigEnoughCartGoesOnToBooking() {
        signIn();
        addToCart("1101", "11", "599", "1");
        addToCart("1203", "12", "499", "2");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The total is price times quantity summed over the rows: 599×1 + 499×2 = 1597.
        assertEquals("1597", text(cart, R.id.count_txt));

        RecyclerView rows = layout(cart.findViewById(R.id.rvFavorite));
        View second = rows.getChildAt(1);
        // Lowering the second row from 2 to 1 takes off one 499: 1597 − 499 = 1098.
        second.findViewById(R.id.minus_img).performClick();
        assertEquals("1098", text(cart, R.id.count_txt));
        // Minus at quantity 1 removes the row instead of going to zero, so the total falls to 599
        // and one stored row is left.
        second.findViewById(R.id.minus_img).performClick();
        assertEquals("599", text(cart, R.id.count_txt));
        assertEquals(1, BGDatabase.getAppDatabase(app).favoritesDao().getAll().size());

        click(cart, R.id.confirmBook);
        // 599 is under the 799 minimum, so booking is refused with a toast and no screen starts.
        assertEquals("Min order is 799/- Please add more services.", ShadowToast.getTextOfLatestToast());
        // The removal changed the adapter, so the list is laid out again before getChildAt(0) is
        // used.
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.plus_img).performClick();
        // 599×2 = 1198 clears the minimum, so the next booking tap goes through.
        assertEquals("1198", text(cart, R.id.count_txt));
        click(cart, R.id.confirmBook);
        assertEquals(AppointmentActivity.class.getName(), next(cart).getComponent().getClassName());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void aRaisedQuantityStaysWhenAnotherRowIsRemoved() {
        signIn();
        addToCart("1101", "11", "599", "1");
        addToCart("1203", "12", "499", "1");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView rows = layout(cart.findViewById(R.id.rvFavorite));
        rows.getChildAt(0).findViewById(R.id.plus_img).performClick();
        // The second row is at quantity 1, so minus removes it; the layout after it rebinds the
        // first row with its raised quantity.
        rows.getChildAt(1).findViewById(R.id.minus_img).performClick();
        layout(rows);
        assertEquals("2", text(rows.getChildAt(0), R.id.FavoriteQty));
        rows.getChildAt(0).findViewById(R.id.plus_img).performClick();
        // A further plus stores 3 on the remaining row, so 599×3 = 1797.
        assertEquals("3", BGDatabase.getAppDatabase(app).favoritesDao().getAll().get(0).getItemQty());
        assertEquals("1797", text(cart, R.id.count_txt));
    }
}
