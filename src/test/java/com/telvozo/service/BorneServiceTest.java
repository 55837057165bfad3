/*
 * Checks that BorneService.changeStatusBorne stores the given status and sets AppLocal's flag to
 * true. It also checks that when the database is unreachable, the flag stays false and the error
 * is logged to pos.log.
 */
package com.telvozo.service;

import com.telvozo.pos.forms.*;
import java.nio.file.*;
import org.jdbi.v3.core.Jdbi;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BorneServiceTest {

    String changeStatus(String status) {
        AppLocal.change_status_borne = false;
        BorneService.changeStatusBorne(status);
        return AppLocal.change_status_borne + " " + Jdbi.create("jdbc:h2:./target/pos")
                .withHandle(h -> h.select("SELECT status FROM borne_status").mapTo(String.class).one());
    }

    @Test
    void changeStatusBorne() throws Exception {
        assertEquals("true disabled", changeStatus("disabled"));
        // A null status is expected to be stored as enabled.
        assertEquals("true enabled", changeStatus(null));
        Files.deleteIfExists(Path.of("pos.log"));
        // IFEXISTS=TRUE on a database that does not exist makes every write through the
        // replacement DataLogicSystem fail. The property is restored right after the swap, so the
        // helper still reads the real database.
        System.setProperty("db.url", "jdbc:h2:./target/none;IFEXISTS=TRUE");
        AppLocal.dlSystem = new DataLogicSystem();
        System.setProperty("db.url", "jdbc:h2:./target/pos");
        assertEquals("false enabled", changeStatus("disabled"));
        assertTrue(Files.readString(Path.of("pos.log")).contains("not found"));
    }
}
