/*
 * Stores one borne status, either enabled or disabled, in the borne_status table. The table is
 * created on first use, and each database failure is rethrown as BasicException.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

import org.jdbi.v3.core.Jdbi;
import org.jdbi.v3.core.JdbiException;

public class DataLogicSystem {
    /**
     * The db.url property is read once, when this object is built, so changing the property later
     * has no effect on an existing instance.
     */
    private Jdbi jdbi = Jdbi.create(System.getProperty("db.url", "jdbc:h2:./pos"));

    public void changeStatusDisable() throws BasicException {
        setStatus("disabled");
    }

    public void changeStatusEnable() throws BasicException {
        setStatus("enabled");
    }

    private void setStatus(String status) throws BasicException {
        try {
            jdbi.useHandle(h -> {
                h.execute("CREATE TABLE IF NOT EXISTS borne_status (id INT PRIMARY KEY, status VARCHAR)");
                // MERGE keyed on id 1 keeps a single row, so each call overwrites the previous
                // status instead of adding a row.
                h.execute("MERGE INTO borne_status KEY (id) VALUES (1, ?)", status);
            });
        } catch (JdbiException ex) {
            throw new BasicException(ex);
        }
    }
}
