/*
 * Only the exact string "disabled" disables through AppLocal.dlSystem; anything else, including
 * null, enables. Either way the shared AppLocal.change_status_borne flag is set afterwards.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

public class BorneService {

    public static void changeStatusBorne(String status) {
        try {
            if (status != null && status.equals("disabled")) {
                AppLocal.dlSystem.changeStatusDisable();
                AppLocal.change_status_borne = true;
            } else {
                AppLocal.dlSystem.changeStatusEnable();
                AppLocal.change_status_borne = true;
            }

        } catch (BasicException ex) {
            // On failure the error is only logged, so the flag is left unchanged and the caller
            // sees nothing.
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }


}
