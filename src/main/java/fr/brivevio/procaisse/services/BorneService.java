/*
 * Wraps BorneInfoDao so the rest of the program manages borne records through one shared instance:
 * adding, renaming, readdressing, listing, searching, deleting and changing status. Changing the
 * payment setting first posts it to the borne over HTTP and stores it only after that call
 * returns. Blocking a borne notifies registered PropertyChangeListeners with an "active" event on
 * the JavaFX application thread.
 */
package fr.brivevio.procaisse.services;

import fr.brivevio.procaisse.dao.entities.BorneInfo;
import fr.brivevio.procaisse.dao.impl.BorneInfoDao;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.List;

import javafx.application.Platform;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BorneService {
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    private static BorneService m_instance;
    private BorneInfoDao mBorneInfoDao;
    private PropertyChangeSupport support;

    private BorneService() {
        support = new PropertyChangeSupport(this);
        mBorneInfoDao = new BorneInfoDao();
    }

    /**
     * Creates the instance on the first call; every later call returns that same object and its
     * DAO.
     */
    public static BorneService getInstance() {
        if (m_instance == null) {
            m_instance = new BorneService();
        }
        return m_instance;
    }


    public void addBorne(BorneInfo mBorneInfo){
        mBorneInfoDao.save(mBorneInfo);
    }
    public void setAddress(BorneInfo mBorneInfo){
        mBorneInfoDao.setAddress(mBorneInfo);

    }
    public void setName(BorneInfo mBorneInfo){
        mBorneInfoDao.setName(mBorneInfo);

    }
    /**
     * The order matters: if the HTTP request fails, changePaymentBorne throws and the DAO update
     * is skipped. If the borne or its IP is null, nothing is sent and the value is still saved.
     */
    public void setPaymentEnabled(BorneInfo mBorneInfo) throws IOException {
        changePaymentBorne(mBorneInfo);
        mBorneInfoDao.setPaymentEnabled(mBorneInfo);
    }

    public List<BorneInfo> getBornes() {
        return mBorneInfoDao.list();
    }

    public void deleteBorne(BorneInfo mBorneInfo) {
        mBorneInfoDao.remove(mBorneInfo);
    }

    public void changeBorneStatus(BorneInfo mBorneInfo) {
        mBorneInfoDao.changeBorneStatus(mBorneInfo);

        if(mBorneInfo.isBlocked()) {
            // PropertyChangeSupport fires even with both values null, because it suppresses only
            // equal non-null values; listeners should treat this as a bare signal.
            Platform.runLater(() -> {
                support.firePropertyChange("active",null,null);
            });
        }
    }

    public List<BorneInfo> getBornesByName(String name){
        return mBorneInfoDao.getBornesByName(name);
    }

    /**
     * Renames each borne returned for "Equipement" to "Borne" plus its second space-separated
     * word, so "Equipement 3" becomes "Borne 3". Names without a space are left unchanged.
     */
    public void checkNamesBornes(){

        List<BorneInfo> bornes = getBornesByName("Equipement");
        for (BorneInfo borne : bornes) {
            String name = borne.getName_borne();
            String[] names_array = name.split(" ");
            if(names_array != null && names_array.length > 1){
                borne.setName_borne("Borne " + names_array[1]);
                setName(borne);
            }
        }
    }
    private void changePaymentBorne(BorneInfo borne) throws IOException {
        if(borne != null && borne.getAddress_ip() != null){
            JSONObject jsonPaymentBorne = new JSONObject();
            jsonPaymentBorne.put("payment_enabled", borne.isPayment_enabled());
            // The URL is built from the stored IP on fixed port 9095, and the body is
            // {"payment_enabled": true} or false.
            String url = "http://" + borne.getAddress_ip() + ":9095/items/changePaymentBorne";
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, jsonPaymentBorne.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            String reponse = response.body().string();
            // The body is read before the status check, so a non-2xx reply becomes an IOException
            // carrying the response summary. A successful reply must parse as a JSON object.
            if(!response.isSuccessful()) throw new IOException(response.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("+++++++ jsonResponse : " + jsonResponse);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl){
        support.addPropertyChangeListener(pcl);
    }
    public void removePropertyChangeListener(PropertyChangeListener pcl){
        support.removePropertyChangeListener(pcl);
    }
}
