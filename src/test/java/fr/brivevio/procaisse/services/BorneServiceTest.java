/*
 * Exercises the BorneService singleton. Before each test, it deletes all stored bornes and adds
 * exactly two through the service. Each test then runs one operation and compares one listed field
 * per borne, in id order. Payment changes are checked against a mock kiosk HTTP server on port
 * 9095. Status changes are checked through listeners that should run on the JavaFX thread.
 */
package fr.brivevio.procaisse.services;

import fr.brivevio.procaisse.dao.entities.BorneInfo;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;
import javafx.application.Platform;
import okhttp3.mockwebserver.*;
import org.junit.jupiter.api.*;

import static org.junit.jupiter.api.Assertions.*;

class BorneServiceTest {
    /**
     * The service is a shared singleton, so its stored rows outlive a single test until addTwo
     * clears them.
     */
    BorneService service = BorneService.getInstance();
    BorneInfo first = new BorneInfo();
    BorneInfo second = new BorneInfo();

    @BeforeEach
    void addTwo() {
        service.getBornes().forEach(service::deleteBorne);
        first.setName_borne("Equipement 3");
        first.setAddress_ip("127.0.0.1");
        service.addBorne(first);
        second.setName_borne("Equipement");
        service.addBorne(second);
    }

    String bornes(Function<BorneInfo, Object> field) {
        // Maps each listed borne to one value and renders the result as text such as [a, b].
        return service.getBornes().stream().map(field).toList().toString();
    }

    @Test
    void addBorne() {
        assertEquals("[Equipement 3 127.0.0.1, Equipement null]", bornes(b -> b.getName_borne() + " " + b.getAddress_ip()));
    }

    @Test
    void setAddress() {
        first.setAddress_ip("127.0.0.2");
        service.setAddress(first);
        assertEquals("[127.0.0.2, null]", bornes(BorneInfo::getAddress_ip));
    }

    @Test
    void setName() {
        first.setName_borne("Caisse");
        service.setName(first);
        assertEquals("[Caisse, Equipement]", bornes(BorneInfo::getName_borne));
    }

    @Test
    void setPaymentEnabled() throws Exception {
        MockWebServer kiosk = new MockWebServer();
        kiosk.enqueue(new MockResponse().setBody("{}"));
        // The first request gets a normal reply and the second gets status 500; only the first
        // request is inspected below.
        kiosk.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        kiosk.start(9095);
        first.setPayment_enabled(true);
        service.setPaymentEnabled(first);
        second.setPayment_enabled(true);
        service.setPaymentEnabled(second);
        var request = kiosk.takeRequest();
        assertEquals("POST /items/changePaymentBorne HTTP/1.1{\"payment_enabled\":true}",
                request.getRequestLine() + request.getBody().readUtf8());
        first.setPayment_enabled(false);
        // The throwing call must leave the stored flag untouched, which is why both rows still
        // read true below.
        assertThrows(java.io.IOException.class, () -> service.setPaymentEnabled(first));
        assertEquals("[true, true]", bornes(BorneInfo::isPayment_enabled));
    }

    @Test
    void deleteBorne() {
        service.deleteBorne(first);
        assertEquals("[Equipement]", bornes(BorneInfo::getName_borne));
    }

    @Test
    void changeBorneStatus() throws Exception {
        var heard = new LinkedBlockingQueue<String>();
        Platform.startup(() -> { });
        service.addPropertyChangeListener(event -> heard.add(event.getPropertyName() + Platform.isFxApplicationThread()));
        first.setBlocked(true);
        service.changeBorneStatus(first);
        service.changeBorneStatus(second);
        // The marker is queued on the FX thread after both calls. Exactly one event, named active
        // and delivered on that thread, is expected before it, so the unchanged second borne must
        // not notify.
        Platform.runLater(() -> heard.add(" end"));
        assertEquals("activetrue end", heard.take() + heard.take());
        assertEquals("[true, false]", bornes(BorneInfo::isBlocked));
    }

    @Test
    void getBornesByName() {
        assertEquals(2, service.getBornesByName("Equip").size());
        // Matching is by prefix only, so a substring from inside the name finds nothing.
        assertEquals(0, service.getBornesByName("quip").size());
    }

    @Test
    void checkNamesBornes() {
        second.setName_borne("Caisse 2");
        // Adding the same bean again stores a third row with a new id. checkNamesBornes is then
        // expected to rename only Equipement 3, to Borne 3.
        service.addBorne(second);
        service.checkNamesBornes();
        assertEquals("[Borne 3, Equipement, Caisse 2]", bornes(BorneInfo::getName_borne));
    }
}
