/*
 * Drives the cart through Robolectric against the test server held by AppTest. One test files a
 * return and reads the stored pre-invoice back; the other deletes a row, refreshes, swipes back to
 * the products and empties the cart. Products are always added on the product list before
 * openCart, which clicks the toolbar's cart item and reads the new screen's lager_rv list. The
 * cart list puts a header row first, then one row per product, then a footer holding the send
 * button, so the footer sits at the product count plus one.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.KorpaFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.LagerFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J5 return, and the J6 cart's own actions. */
public class CartTest extends AppTest {

    /**
     * Shared with the other test classes. The list is looked up only after settle, once the menu
     * click has taken effect.
     */
    static RecyclerView openCart(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_cart);
        settle();
        return screen(activity).getView().findViewById(R.id.lager_rv);
    }

    @Test
    public void returnGoesToTheServer() throws Exception {
        MainActivity activity = openCustomer("petar", "petar123", 1, "sunce");
        choose(0); // POVRAT GP

        View lager = screen(activity).getView();
        assertEquals("POVRAT GP", text(lager, R.id.txtDokument));
        // what the customer got in the earlier order: 10 loaves and 5 litres of milk
        RecyclerView products = products(activity);
        // A return offers only what the customer got before, so two rows.
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Količina na lageru = 10.0", text(row(products, 0), R.id.txtQuantity));
        add(products, 0, "3");

        RecyclerView cart = openCart(activity);
        // One product in the cart gives header, item and footer, so the send button is at index 2,
        // labelled for a return.
        assertEquals("POŠALJI POVRAĆAJ ROBE", text(row(cart, 2), R.id.btnSend));
        row(cart, 2).findViewById(R.id.btnSend).performClick();
        settle();

        assertEquals("Povrat robe je poslat na server.", ShadowToast.getTextOfLatestToast());
        JsonNode order = serverGet("/pre-invoice/3");
        // The stored order is marked as a return by its document type, 2.
        assertEquals(2, order.get("documentType").asInt());
        assertEquals(3.0, order.get("preInvoiceItems").get(0).get("quantity").asDouble(), 0.0);
        // the stock took the goods back
        assertEquals(103.0, order.get("preInvoiceItems").get(0).get("product").get("stocQuantity").asDouble(), 0.0);
    }

    @Test
    public void cartDeletesRefreshesEmptiesAndSwipesBack() {
        MainActivity activity = openSale("petar", "petar123", "sunce", 0, 0);
        add(products(activity), 0, "1");
        add(products(activity), 1, "2");
        RecyclerView cart = openCart(activity);
        // Two products give four rows: header, two items, footer.
        assertEquals(4, cart.getAdapter().getItemCount());
        assertEquals("Za naplatu : 375.00", text(row(cart, 3), R.id.txtSum));

        // Tapping an item's name asks to remove it. Confirming drops the first product, leaving
        // the burek as the only stored item and the title count at 1.
        row(cart, 1).findViewById(R.id.txtBucketName).performClick();
        settle();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(3, cart.getAdapter().getItemCount());
        assertEquals("Burek sa sirom", new SharedPreference().loadFavorites(activity).get(0).getName());
        assertEquals("KORPA 1", cartTitle(activity));

        SwipeRefreshLayout refresh = screen(activity).getView().findViewById(R.id.refresh);
        // The flag is set by hand and onRefresh called directly; the assertions show it clears the
        // flag and keeps the three rows.
        refresh.setRefreshing(true);
        ((KorpaFV) screen(activity)).onRefresh();
        assertFalse(refresh.isRefreshing());
        assertEquals(3, cart.getAdapter().getItemCount());

        swipeRight(cart);
        assertTrue(screen(activity) instanceof LagerFV);

        cart = openCart(activity);
        // The empty button is on the header row. Confirming clears the stored cart to null, resets
        // the title and returns to the product list.
        row(cart, 0).findViewById(R.id.btnEmpy).performClick();
        settle();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(new SharedPreference().loadFavorites(activity));
        assertEquals("Korpa je ispražnjena.", ShadowToast.getTextOfLatestToast());
        assertEquals("KORPA 0", cartTitle(activity));
        assertTrue(screen(activity) instanceof LagerFV);
    }

    /**
     * A rightward drag at a fixed height: x goes 100, 250, 400 over 100 ms, 300 pixels in all. All
     * three events share the gesture's down time, and settle lets any navigation it starts finish.
     */
    static void swipeRight(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 250, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 400, 500, 0));
        settle();
    }
}
