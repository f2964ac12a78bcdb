package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.KorpaFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.LagerFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreference;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** J4 sale and J6 cart. */
public class SaleTest extends AppTest {

    /** Types a quantity into a product row and taps its add button. */
    static void add(RecyclerView products, int position, String quantity) {
        View row = row(products, position);
        type(row, R.id.edtStoc_Add, quantity);
        row.findViewById(R.id.btnAdd).performClick();
        settle();
    }

    static void type(View root, int id, String text) {
        ((android.widget.TextView) root.findViewById(id)).setText(text);
    }

    JsonNode serverGet(String path) throws Exception {
        String json = new JsonParserGet().getJSONFromUrl("http://localhost:" + server.getPort() + path, "GET",
                prefs.getString(SettingItems.user_token_key, ""));
        return new ObjectMapper().readTree(json);
    }

    static String cartTitle(MainActivity activity) {
        return ((MenuItem) ReflectionHelpers.getField(activity, "cartItem")).getTitle().toString();
    }

    @Test
    public void saleEndsWithTheOrderOnTheServer() throws Exception {
        MainActivity activity = openCustomer("petar", "petar123", 0, "sunce");
        choose(0); // Gotovina
        choose(0); // Gotovi proizvodi

        View lager = screen(activity).getView();
        assertTrue(screen(activity) instanceof LagerFV);
        assertEquals("Gotovina", text(lager, R.id.txtDokument));
        assertEquals("Kontakt: 021/123-456", text(lager, R.id.contact));
        assertTrue(text(lager, R.id.iznos).startsWith("Najstarije potrazivanje: "));
        assertTrue(text(lager, R.id.txtLinija).startsWith("Linija : Novi Sad - centar"));
        RecyclerView products = lager.findViewById(R.id.lager_rv);
        assertEquals(2, products.getAdapter().getItemCount());

        add(products, 0, "5");
        assertEquals("KORPA 1", cartTitle(activity));

        shadowOf(activity).clickMenuItem(R.id.action_cart);
        settle();
        assertTrue(screen(activity) instanceof KorpaFV);
        RecyclerView cart = screen(activity).getView().findViewById(R.id.lager_rv);
        row(cart, 2).findViewById(R.id.btnSend).performClick();
        settle();

        JsonNode order = serverGet("/pre-invoice/3");
        assertEquals(101, order.get("userId").asInt());
        assertEquals(1001, order.get("preInvoiceItems").get(0).get("product").get("id").asInt());
        assertEquals(5.0, order.get("preInvoiceItems").get(0).get("quantity").asDouble(), 0.0);
        assertNull(new SharedPreference().loadFavorites(activity));
        assertEquals("KORPA 0", cartTitle(activity));
        assertNotNull(shownWith(R.id.mymenu_dialog_rv));
    }
}
