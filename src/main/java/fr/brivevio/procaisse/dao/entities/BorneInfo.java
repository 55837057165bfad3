/*
 * Lombok bean for one borne_info row; its property names match the column names and bind
 * parameters.
 */
package fr.brivevio.procaisse.dao.entities;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BorneInfo {
    private int id;
    private String name_borne;
    private String address_ip;
    private boolean payment_enabled;
    private boolean blocked;
}
