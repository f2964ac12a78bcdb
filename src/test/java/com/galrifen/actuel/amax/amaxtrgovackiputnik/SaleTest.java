/*
 * Follows a sale from the customer pick through the product list to the cart's send, and the rules
 * that can stop it: customer checks, stock, line weight, product conditions and the customer's
 * minimum amount. openSale and openCustomer, from AppTest, take a user and a customer name and end
 * on a list dialog, where choose picks an entry by index. Added products are stored in the
 * SharedPreference cart, which the tests read to see whether an add went through and which sending
 * clears. The last two tests call the search box and the adapters directly.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.CustomerAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.DugovanjaAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.InvoiceItemsAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.LagerAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceItemDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.TDugKomitenata;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.KorpaFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.LagerFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.CustomerItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** J4 sale and J6 cart. */
public class SaleTest extends AppTest {

    @Test
    public void saleEndsWithTheOrderOnTheServer() throws Exception {
        MainActivity activity = openCustomer("petar", "petar123", 0, "sunce");
        choose(0); // Gotovina
        choose(0); // Gotovi proizvodi

        View lager = screen(activity).getView();
        assertTrue(screen(activity) instanceof LagerFV);
        assertEquals("Gotovina", text(lager, R.id.txtDokument));
        // The contact line carries the customer's phone, which the next step dials.
        assertEquals("Kontakt: 021/123-456", text(lager, R.id.contact));
        assertTrue(text(lager, R.id.iznos).startsWith("Najstarije potrazivanje: "));
        assertTrue(text(lager, R.id.txtLinija).startsWith("Linija : Novi Sad - centar"));
        RecyclerView products = lager.findViewById(R.id.lager_rv);
        assertEquals(2, products.getAdapter().getItemCount());

        // With CALL_PHONE granted, a tap on the contact starts a call intent whose number loses
        // the slash and dash: "021/123-456" becomes tel:021123456.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        lager.findViewById(R.id.contact).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021123456", call.getDataString());

        add(products, 0, "5");
        assertEquals("KORPA 1", cartTitle(activity));

        shadowOf(activity).clickMenuItem(R.id.action_cart);
        settle();
        assertTrue(screen(activity) instanceof KorpaFV);
        RecyclerView cart = screen(activity).getView().findViewById(R.id.lager_rv);
        // The pre-invoice number typed in the footer row is sent with the order.
        type(row(cart, 2), R.id.brojpredracuna2, "PR-17");
        row(cart, 2).findViewById(R.id.btnSend).performClick();
        settle();

        // The order is read back from the server as id 3.
        JsonNode order = serverGet("/pre-invoice/3");
        assertEquals(101, order.get("userId").asInt());
        assertEquals(1001, order.get("preInvoiceItems").get(0).get("product").get("id").asInt());
        assertEquals(5.0, order.get("preInvoiceItems").get(0).get("quantity").asDouble(), 0.0);
        assertEquals("PR-17", order.get("preInvoiceNumber").asText());
        // Sending clears the stored cart, resets the title and brings back the main menu.
        assertNull(new SharedPreference().loadFavorites(activity));
        assertEquals("KORPA 0", cartTitle(activity));
        assertNotNull(shownWith(R.id.mymenu_dialog_rv));
    }

    @Test
    public void userWithoutCustomerCheckOpensTheProductList() {
        // No customer check: the debt line's answer must not add a product to the cart.
        MainActivity activity = openSale("marko", "marko123", "bez linije", 0, 0);

        assertTrue(screen(activity) instanceof LagerFV);
        assertEquals(2, products(activity).getAdapter().getItemCount());
        // The debt line's answer is not added to the cart; it stays empty.
        assertNull(new SharedPreference().loadFavorites(activity));
        // a customer without a line is offered every line
        assertEquals(3, ((AlertDialog) latestDialog()).getListView().getAdapter().getCount());
        // Choosing the second line shows its name joined to its 50 kg limit, and the 51 kg already
        // ordered on it.
        choose(1);
        assertEquals("Linija : Sremski Karlovcimaks tezina:50.0", text(screen(activity).getView(), R.id.txtLinija));
        assertEquals("Ukupna tezina server: 51.0", text(screen(activity).getView(), R.id.txtMaxTezina));
    }

    @Test
    public void stockLimitsTheQuantity() {
        MainActivity activity = openSale("petar", "petar123", "sunce", 0, 1);
        RecyclerView products = products(activity);

        // 3 packs of 2 are 6 pieces, and 5 are in stock
        add(products, 1, "3");
        // The snackbar names the room left in stock, 5.0, and nothing is stored.
        assertSnackbar(activity, "Količina je veća od lager količine.Možete dodati još 5.0.");
        assertNull(new SharedPreference().loadFavorites(activity));

        // a quantity that is not a number adds nothing
        add(products, 0, ".");
        assertSnackbar(activity, "Morate uneti količinu da bi ste dodali artikal u korpu.");

        // The first 150 are accepted; 60 more exceed the 50 left, so stock is 200 here and the
        // stored quantity stays 150.
        add(products, 0, "150");
        add(products, 0, "60");
        assertSnackbar(activity, "Količina je veća od lager količine.Možete dodati još 50.0.");
        assertEquals(150f, new SharedPreference().loadFavorites(activity).get(0).getQuantity(), 0f);
    }

    @Test
    public void lineWeightAndProductConditionLimitTheSale() {
        // The line's orders already weigh 51 of its 50 kg.
        MainActivity activity = openSale("petar", "petar123", "lipa", 0, 0);
        assertTrue(text(screen(activity).getView(), R.id.txtMaxTezina).contains("51.0"));
        add(products(activity), 0, "1");
        // The line is already over its limit, so no room is left, 0.0.
        assertSnackbar(activity, "Tezina ce biti veca od maksimalne.Možete dodati još 0.0.");
        assertNull(new SharedPreference().loadFavorites(activity));

        activity = openSale("petar", "petar123", "lipa", 0, 2);
        add(products(activity), 1, "1");
        // The second setup lacks a condition for the water, so it can't be added.
        assertSnackbar(activity, "Nema uslova za artikal Voda 1.5l.\n");
        assertNull(new SharedPreference().loadFavorites(activity));

        // The cart's weight still counts after a visit to the cart: 150 bottles of water weigh
        // 240 of the line's 300 kg, and 40 more would make 304.
        activity = openSale("petar", "petar123", "sunce", 0, 2);
        add(products(activity), 1, "150");
        // Opening the cart and swiping back returns to the product list with the cart kept.
        CartTest.swipeRight(CartTest.openCart(activity));
        add(products(activity), 1, "40");
        // 150 bottles weigh 240 kg, so 1.6 kg each; the 60 kg left divided by 1.6 gives the 37.5
        // in the message.
        assertSnackbar(activity, "Tezina ce biti veca od maksimalne.Možete dodati još 37.5.");
        assertEquals(150f, new SharedPreference().loadFavorites(activity).get(0).getQuantity(), 0f);
    }

    @Test
    public void minimumAmountHoldsTheOrderBack() throws Exception {
        MainActivity activity = openSale("petar", "petar123", "mini", 0, 0);
        // Two items fall short of this customer's minimum, so sending is refused.
        add(products(activity), 0, "2");
        shadowOf(activity).clickMenuItem(R.id.action_cart);
        settle();
        RecyclerView cart = screen(activity).getView().findViewById(R.id.lager_rv);
        row(cart, 2).findViewById(R.id.btnSend).performClick();
        settle();

        assertEquals("Minimalni iznos koji kupac mora da naruci je 5000.0 dinara.",
                text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        // An empty answer means no order 3 was stored.
        assertEquals("", new JsonParserGet().getJSONFromUrl("http://localhost:" + server.getPort() + "/pre-invoice/3", "GET",
                prefs.getString(SettingItems.user_token_key, "")));

        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Going back on the platform fragment manager returns to the product list with the two
        // items still in the cart.
        activity.getFragmentManager().popBackStackImmediate();
        settle();
        // A second product puts the footer at row 3.
        add(products(activity), 1, "40");
        shadowOf(activity).clickMenuItem(R.id.action_cart);
        settle();
        cart = screen(activity).getView().findViewById(R.id.lager_rv);
        // Reads the footer row once, before the extra view holder is made.
        row(cart, 3);
        // a row view made after the footer was bound, as scrolling makes one, keeps the total
        cart.getAdapter().createViewHolder(cart, 1);
        row(cart, 3).findViewById(R.id.btnSend).performClick();
        settle();
        // Both products reach the server once the total meets the minimum.
        assertEquals(2, serverGet("/pre-invoice/3").get("preInvoiceItems").size());
    }

    @Test
    public void customerCheckRoutesTheAnswer() {
        openCustomer("petar", "petar123", 0, "zora");
        // A blocked customer gets three choices: continue with the RPZ document, call the
        // customer, or the neutral button, which goes back to the customer list.
        AlertDialog blocked = (AlertDialog) latestDialog();
        assertTrue(text(blocked.getWindow().getDecorView(), android.R.id.message).contains("Blokiran je."));
        assertEquals("Nastavi sa placanjem(Otpremnica RPZ)", blocked.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Pozovi komitenta", blocked.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        blocked.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();

        // A customer without a line gets a one-button alert; the negative button is hidden.
        tapCustomer("bez linije");
        AlertDialog noLine = (AlertDialog) latestDialog();
        assertEquals("Nema definisanu liniju.\n", text(noLine.getWindow().getDecorView(), android.R.id.message));
        assertEquals("Ok", noLine.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, noLine.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        noLine.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // An overdue debt warns but lets the sale go on; confirming leads to the document choice,
        // and Gotovina is taken.
        tapCustomer("klas");
        AlertDialog overdue = (AlertDialog) latestDialog();
        assertTrue(text(overdue.getWindow().getDecorView(), android.R.id.message).startsWith("Dospelo dugovanje"));
        overdue.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        choose(0);
        MainActivity activity = (MainActivity) MainActivity.MainActivityINS;
        assertTrue(screen(activity) instanceof LagerFV);
        assertEquals("Gotovina", text(screen(activity).getView(), R.id.txtDokument));
    }

    @Test
    public void filterButtonAndSearchBoxNarrowTheList() {
        MainActivity activity = openSale("petar", "petar123", "sunce", 0, 0);
        Button filter = screen(activity).getView().findViewById(R.id.filter);

        // After the filter button the list holds three products instead of two, and the button's
        // tag is "0".
        filter.performClick();
        settle();
        assertEquals("0", filter.getTag());
        assertEquals(3, products(activity).getAdapter().getItemCount());

        // The search view is reached through the activity's private cartItem field and its menu.
        Menu menu = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cartItem"), "mMenu");
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The query is set without submitting; waitFor polls until the list has narrowed to one
        // product.
        search.setQuery("burek", false);
        waitFor(() -> products(activity).getAdapter().getItemCount() == 1);
        assertEquals("Burek sa sirom", text(row(products(activity), 0), R.id.txtName));
    }

    @Test
    public void adaptersBuiltWithoutAListShowTheListTheyAreGiven() {
        // Each adapter is built with a null list and then given its rows through updateList.
        CustomerAdapter customers = new CustomerAdapter(null);
        customers.updateList(new ArrayList<>(Arrays.asList(new CustomerItems(), new CustomerItems())));
        assertEquals(2, customers.getItemCount());
        DugovanjaAdapter debts = new DugovanjaAdapter(null);
        debts.updateList(Arrays.asList(new TDugKomitenata()));
        assertEquals(1, debts.getItemCount());
        InvoiceItemsAdapter items = new InvoiceItemsAdapter(null, 1);
        items.updateList(Arrays.asList(new PreInvoiceItemDTO()));
        assertEquals(1, items.getItemCount());

        LagerAdapter products = new LagerAdapter(null, 1);
        products.updateList(new ArrayList<>(Arrays.asList(new ProductDTO(), new ProductDTO(), new ProductDTO())));
        assertEquals(3, products.getItemCount());
        // remove empties the product adapter.
        products.remove();
        assertEquals(0, products.getItemCount());
    }
}
