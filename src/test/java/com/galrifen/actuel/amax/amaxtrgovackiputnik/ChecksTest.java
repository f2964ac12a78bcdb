/*
 * Covers the checking screens opened from the main menu: unverified orders, debts, route weights
 * with their orders and invoices, overweight orders, and PreinvoiceSync and LagerFV's category
 * filter called directly. The openMenu index follows the menu order that LoginTest checks: 2
 * orders, 3 debts, 4 route weights. Dialog screens are found through latestDialog and shownWith,
 * and several tests stop the server midway to check that the app reports it through
 * assertServerGone and keeps the lists it already shows. openInvoice is the common path into the
 * route-weight dialogs and leaves the invoice dialog on top.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.PreinvoiceSync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.LagerFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.PreviewRFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.PreviewWFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParser2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** J7 unverified orders, J8 debts, J9 route weights and invoices, J10 overweight, J12 calls without a screen. */
public class ChecksTest extends AppTest {

    /**
     * Row count of a list's adapter.
     */
    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    // ---- J7

    RecyclerView openOrders(MainActivity activity) {
        // Asserting the screen type first makes a wrong screen fail here rather than on a missing
        // view.
        assertTrue(screen(activity) instanceof PreviewRFV);
        return screen(activity).getView().findViewById(R.id.preview_rv);
    }

    @Test
    public void verifyingAnOrderTakesItOffTheList() {
        MainActivity activity = openMenu("petar", "petar123", 2);
        RecyclerView orders = openOrders(activity);
        assertEquals(1, count(orders));
        assertTrue(text(row(orders, 0), R.id.txtName).startsWith("Samoposluga Lipa"));

        // Verifying an order removes it from the list at once.
        row(orders, 0).findViewById(R.id.verify).performClick();
        settle();
        assertEquals(0, count(orders));

        // Closing the orders screen brings back the main menu dialog.
        screen(activity).getView().findViewById(R.id.close).performClick();
        settle();
        assertNotNull(shownWith(R.id.mymenu_dialog_rv));
    }

    @Test
    public void verifyAllAndAnOrderThatIsGone() {
        MainActivity activity = openMenu("petar", "petar123", 2);
        RecyclerView orders = openOrders(activity);
        View verifyAll = screen(activity).getView().findViewById(R.id.verify_all);

        // the order is deleted on the server while the list still shows it
        new JsonParser2().getJSONFromUrl("http://localhost:" + server.getPort() + "/pre-invoice/deleteinvoice/idpred/2", "",
                prefs.getString(SettingItems.user_token_key, ""));
        verifyAll.performClick();
        settle();
        // Verify-all hits the missing order and reports it in an alert; after OK the list is
        // empty.
        assertTrue(text(latestDialog().getWindow().getDecorView(), android.R.id.message).startsWith("Nalog nije verifikovan"));
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, count(orders));

        // a new unverified order: finished goods for a customer that needs a check
        openCustomer("petar", "petar123", 0, "klas");
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        choose(0);
        // openCustomer's result is not kept, so the sale activity is read from the static
        // instance.
        MainActivity sale = (MainActivity) MainActivity.MainActivityINS;
        add(products(sale), 0, "2");
        RecyclerView cart = CartTest.openCart(sale);
        row(cart, 2).findViewById(R.id.btnSend).performClick();
        settle();
        // The orders screen is opened straight from the sale activity rather than from the menu.
        sale.startFragmentPreview(sale, "getCustomers");
        settle();
        orders = openOrders(sale);
        // The order just sent needs verifying, so it is listed, and verify-all clears it.
        assertEquals(1, count(orders));
        screen(sale).getView().findViewById(R.id.verify_all).performClick();
        settle();
        assertEquals(0, count(orders));
    }

    // ---- J8

    @Test
    public void debtsReloadForDaysAndFilterByName() {
        openMenu("petar", "petar123", 3);
        Dialog debts = latestDialog();
        RecyclerView list = debts.findViewById(R.id.dugovanja_dialog_rv);
        // Three debtors; the third row shows today's debt.
        assertEquals(3, count(list));
        assertTrue(text(row(list, 2), R.id.txtName).contains("Dug danas:5800.0"));

        // Entering 30 days and pressing btnPregled reloads the rows with the debt for that many
        // days.
        type(debts, R.id.editKol, "30");
        click(debts, R.id.btnPregled);
        assertTrue(text(row(list, 2), R.id.txtName).contains("Dug za broj dana: 5000.0"));

        // The name box narrows the list as soon as text is typed, without pressing a button.
        type(debts, R.id.editKom, "klas");
        assertEquals(1, count(list));

        // "3o" holds a letter, so the day count is refused with an alert titled as not a number.
        type(debts, R.id.editKol, "3o");
        click(debts, R.id.btnPregled);
        assertEquals("Uneta vrednost nije broj!", text(latestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // a reload that can't reach the server says so and keeps the list
        server.stop();
        // With the server stopped, a valid reload only toasts, and the name filter still leaves
        // one row.
        type(debts, R.id.editKol, "30");
        click(debts, R.id.btnPregled);
        assertServerGone();
        assertEquals(1, count(list));

        // Leaving the debts returns to the main menu dialog.
        click(debts, R.id.btnIzlaz);
        assertNotNull(shownWith(R.id.mymenu_dialog_rv));
    }

    // ---- J9

    /** Opens the route weights, the orders of the second line and the first of them. */
    Dialog openInvoice() {
        // Two lines; typing in editKom narrows them by name to one, whose orders total 51.0.
        // Tapping it lists that line's orders, and tapping the single order opens the invoice
        // dialog, found by its exit button.
        openMenu("petar", "petar123", 4);
        Dialog weights = latestDialog();
        RecyclerView lines = weights.findViewById(R.id.dialog_weight);
        assertEquals(2, count(lines));
        type(weights, R.id.editKom, "karl");
        assertEquals(1, count(lines));
        assertTrue(text(row(lines, 0), R.id.txtName).contains("Ukupno: 51.0"));
        row(lines, 0).findViewById(R.id.txtName).performClick();
        settle();

        RecyclerView orders = shownWith(R.id.dialog_weightP).findViewById(R.id.dialog_weightP);
        assertEquals(1, count(orders));
        row(orders, 0).findViewById(R.id.txtName).performClick();
        settle();
        return shownWith(R.id.btnIzlazI);
    }

    @Test
    public void invoiceItemQuantityChangesOnTheServer() throws Exception {
        Dialog invoice = openInvoice();
        assertEquals("Komitnet: Samoposluga Lipa", text(invoice.getWindow().getDecorView(), R.id.txtKomitent1));

        // The item editor lists the order's two items; adding 20 to the second sets its quantity
        // on the server to 20.
        click(invoice, R.id.btnChangeItem);
        Dialog items = shownWith(R.id.items_rv);
        RecyclerView list = items.findViewById(R.id.items_rv);
        assertEquals(2, count(list));
        type(row(list, 1), R.id.edtStoc_Add, "20");
        row(list, 1).findViewById(R.id.btnAdd).performClick();
        settle();
        assertEquals(20.0, serverGet("/pre-invoice/2").get("preInvoiceItems").get(1).get("quantity").asDouble(), 0.0);

        click(items, R.id.btnIzlazIP);
        click(invoice, R.id.btnIzlazI);
        // the line's list reloads: 40 l of milk and 20 pieces of burek weigh 48 kg
        RecyclerView orders = shownWith(R.id.dialog_weightP).findViewById(R.id.dialog_weightP);
        assertTrue(text(row(orders, 0), R.id.txtName).contains("ukupno tezina: 48.0"));
    }

    @Test
    public void dateChangeReloadsTheLists() throws Exception {
        Dialog invoice = openInvoice();
        click(invoice, R.id.btnChangeDate1);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePickerDialog months start at 0, hence the minus one.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The server stores the date as yyyy-MM-dd, the same text LocalDate.toString gives.
        assertEquals(tomorrow.toString(), serverGet("/pre-invoice/2").get("date").asText());
        click(invoice, R.id.btnIzlazI);
        Dialog orders = shownWith(R.id.dialog_weightP);
        // With the order moved to tomorrow, the line has no orders today and its reloaded total
        // drops to 0.0.
        assertEquals(0, count(orders.findViewById(R.id.dialog_weightP)));
        click(orders, R.id.btnIzlazP);
        RecyclerView lines = shownWith(R.id.dialog_weight).findViewById(R.id.dialog_weight);
        assertTrue(text(row(lines, 1), R.id.txtName).contains("Ukupno: 0.0"));
    }

    @Test
    public void deleteReloadsTheLineOrders() {
        Dialog invoice = openInvoice();
        click(invoice, R.id.btnDeleteItem);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // An empty answer from the GET means order 2 is gone from the server.
        assertEquals("", new JsonParserGet().getJSONFromUrl(
                "http://localhost:" + server.getPort() + "/pre-invoice/2", "GET", prefs.getString(SettingItems.user_token_key, "")));
        click(invoice, R.id.btnIzlazI);
        assertEquals(0, count(shownWith(R.id.dialog_weightP).findViewById(R.id.dialog_weightP)));
    }

    @Test
    public void routeWeightsSayWhenTheServerIsGone() {
        Dialog invoice = openInvoice();
        // Stopped after the invoice is open, so every later call finds the server gone.
        server.stop();

        // Each of the three steps, opening the items, closing the invoice and closing the orders,
        // must toast separately, which the reset inside assertServerGone makes checkable.
        click(invoice, R.id.btnChangeItem);
        assertServerGone();
        click(shownWith(R.id.items_rv), R.id.btnIzlazIP);
        click(invoice, R.id.btnIzlazI);
        assertServerGone();
        // the line's orders stay on screen
        Dialog orders = shownWith(R.id.dialog_weightP);
        assertEquals(1, count(orders.findViewById(R.id.dialog_weightP)));
        click(orders, R.id.btnIzlazP);
        assertServerGone();
        // The lines dialog keeps its one filtered row.
        assertEquals(1, count(shownWith(R.id.dialog_weight).findViewById(R.id.dialog_weight)));
    }

    /**
     * Shared with PushTest. Resetting the toasts means the next call can't pass on an old toast.
     */
    static void assertServerGone() {
        assertEquals("Server trenutno nije dostupan", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    // ---- J10

    @Test
    public void overweightOrdersShowWhenTheScreenStarts() {
        // Logs in without saving the user, then opens the overweight screen directly instead of
        // from the menu.
        MainActivity activity = start();
        LoginTest.login("petar", "petar123", false);
        activity.startFragmentPreviewW(activity, "getCustomers");
        settle();

        assertTrue(screen(activity) instanceof PreviewWFV);
        RecyclerView list = screen(activity).getView().findViewById(R.id.previeww_rv);
        // One order over its line's limit, weighing 51.0.
        assertEquals(1, count(list));
        assertTrue(text(row(list, 0), R.id.txtName).contains("tezina : 51.0"));

        screen(activity).getView().findViewById(R.id.closew).performClick();
        settle();
        assertNotNull(shownWith(R.id.mymenu_dialog_rv));
    }

    // ---- J12

    @Test
    public void preinvoiceSyncHandsOnTheOrder() {
        MainActivity activity = start();
        LoginTest.login("petar", "petar123", false);
        // A one-slot array lets the anonymous listener hand the result out to the test.
        PreInvoiceDTO[] got = new PreInvoiceDTO[1];
        new PreinvoiceSync(activity, new AsyncTaskCompleteListener<PreInvoiceDTO>() {
            @Override
            public void onTaskComplete(PreInvoiceDTO result) {
            }

            @Override
            public void onTaskComplete(PreInvoiceDTO result, Float value) {
                got[0] = result;
            }
        }).execute("2");
        settle();

        assertEquals(104, got[0].getUserId());
        assertEquals(2, got[0].getPreInvoiceItems().size());
        assertEquals("Mleko 1l", got[0].getPreInvoiceItems().get(0).getProduct().getName());
    }

    @Test
    public void categoryFilterNarrowsAndRestoresTheList() {
        // a return lists what the customer got, of several categories
        MainActivity activity = openCustomer("petar", "petar123", 1, "sunce");
        choose(0);
        LagerFV lager = (LagerFV) screen(activity);
        RecyclerView products = products(activity);
        assertEquals(2, count(products));

        // Category 23 leaves only the milk.
        lager.filterCategory(23);
        assertEquals(1, count(products));
        assertEquals("Mleko 1l", text(row(products, 0), R.id.txtName));
        // a row that hid the stock of finished goods shows the milk's stock
        assertEquals(View.VISIBLE, row(products, 0).findViewById(R.id.txtQuantity).getVisibility());
        lager.clearFilterCategory();
        assertEquals(2, count(products));
        // After clearing the filter the second row shows its stock as well.
        assertEquals(View.VISIBLE, row(products, 1).findViewById(R.id.txtQuantity).getVisibility());
        // no product of that category: the list stays as it is
        lager.filterCategory(24);
        assertEquals(2, count(products));
    }
}
