/*
 * Persists borne records in the borne_info table, which the constructor creates if it is absent.
 * Inserting writes the generated id back into the bean. Each single-column update and each delete
 * targets the row by that id. Listing filters by name prefix and sorts by id.
 */
package fr.brivevio.procaisse.dao.impl;

import fr.brivevio.procaisse.dao.entities.BorneInfo;

import java.util.List;

import org.jdbi.v3.core.Jdbi;

public class BorneInfoDao {
    private Jdbi jdbi = Jdbi.create(System.getProperty("db.url", "jdbc:h2:./pos"));

    public BorneInfoDao() {
        jdbi.useHandle(h -> h.execute("CREATE TABLE IF NOT EXISTS borne_info (id INT AUTO_INCREMENT PRIMARY KEY,"
                + " name_borne VARCHAR, address_ip VARCHAR, payment_enabled BOOLEAN, blocked BOOLEAN)"));
    }

    public void save(BorneInfo mBorneInfo) {
        // Bean properties bind by name, and the returned key replaces the bean's id, so later
        // updates and removes reach the new row.
        mBorneInfo.setId(jdbi.withHandle(h -> h.createUpdate("INSERT INTO borne_info VALUES (DEFAULT, :name_borne,"
                + " :address_ip, :payment_enabled, :blocked)").bindBean(mBorneInfo)
                .executeAndReturnGeneratedKeys().mapTo(Integer.class).one()));
    }

    public void setAddress(BorneInfo mBorneInfo) { update("address_ip", mBorneInfo); }
    public void setName(BorneInfo mBorneInfo) { update("name_borne", mBorneInfo); }
    public void setPaymentEnabled(BorneInfo mBorneInfo) { update("payment_enabled", mBorneInfo); }
    public void changeBorneStatus(BorneInfo mBorneInfo) { update("blocked", mBorneInfo); }

    private void update(String column, BorneInfo mBorneInfo) {
        // The column string is spliced into the SQL and also names the bound bean property. The
        // four callers above each pass a fixed column name.
        jdbi.useHandle(h -> h.createUpdate("UPDATE borne_info SET " + column + " = :" + column + " WHERE id = :id")
                .bindBean(mBorneInfo).execute());
    }

    public void remove(BorneInfo mBorneInfo) {
        jdbi.useHandle(h -> h.execute("DELETE FROM borne_info WHERE id = ?", mBorneInfo.getId()));
    }

    public List<BorneInfo> list() {
        // An empty prefix becomes the pattern %, and COALESCE turns null names into '', so every
        // row matches.
        return getBornesByName("");
    }

    public List<BorneInfo> getBornesByName(String name) {
        // For example, Equip becomes Equip%, which matches Equipement 3 and Equipement; a search
        // for quip matches neither.
        return jdbi.withHandle(h -> h.createQuery("SELECT * FROM borne_info WHERE COALESCE(name_borne, '') LIKE :name"
                + " ORDER BY id").bind("name", name + "%").mapToBean(BorneInfo.class).list());
    }
}
