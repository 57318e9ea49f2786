/*
 * Fetches client types and then clients from a remote API with Volley, and writes each record into
 * the local database through DBHelper. An incoming intent carries a token that starts the
 * client-types request. Only a successful, non-empty client-types response triggers the clients
 * request, which takes its token from StoreData rather than from the intent. Each request gets its
 * own RequestQueue, which stops itself once that request finishes. Each response is fully parsed
 * into model lists before any database write, so a malformed element means nothing from that
 * response is stored.
 */
package com.jalrivo.forestdepartment;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.forestdepartment.Bean.ClientTypesModel;
import com.jalrivo.forestdepartment.Bean.ClientsModel;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.DataBase.ClientTypesEntity;
import com.jalrivo.forestdepartment.DataBase.ClientsEntity;
import com.jalrivo.forestdepartment.DataBase.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads client types and clients and stores them in the local database.
 */
public class SaveClientTypes extends IntentService {
    /**
     * Also passed to the IntentService constructor, where it names the worker thread.
     */
    public static final String TAG = "SaveClientstype";

    /**
     * Built in onCreate. It supplies the user token for the follow-up clients request.
     */
    StoreData storeData;

    /**
     * Reassigned by each fetch method, so it always holds the most recent queue. The
     * finished-listeners capture their own queue in a local variable instead.
     */
    private RequestQueue requestQueue;
    private DBHelper dbHelper;
    /**
     * Both lists are rebuilt from scratch in each response handler and only serve as staging
     * between parsing and the database writes.
     */
    List<ClientTypesModel> client_typeList;
    List<ClientsModel> client_List;

    public SaveClientTypes() {
        super(TAG);
        // If the process is killed before onHandleIntent returns, the system redelivers the same
        // intent, and its token, when the service restarts.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // DBHelper is created here and again in each fetch method, so the helper used for writes
        // is whichever was created last.
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The token is read from the "inputExtra" extra and is appended unencoded to the request
        // URL.
        String token = intent.getStringExtra("inputExtra");

        Log.d(TAG, "token received - jdoe");

        // This call only queues the request and returns. The response listeners run later on
        // Volley's delivery thread, which is the main thread by default, so the database writes
        // happen after onHandleIntent has finished.
        getClientTypesdata(token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy");
    }


    /**
     * Queues a GET for client types. On a non-empty reply it stores each type and chains into
     * getClientsService, while an error reply only logs.
     */
    public void getClientTypesdata(String token) {
        dbHelper = new DBHelper(this);
        // A fresh queue per call, started by newRequestQueue. It is stopped by the
        // finished-listener registered at the end of this method.
        requestQueue = Volley.newRequestQueue(this);
        String URL = "https://forest-api.example/api/getClientTypes?token=" + token;

        final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A missing "clientTypes" key throws JSONException, which the catch
                            // below turns into a stack trace with nothing stored.
                            JSONArray jsonArray = response.getJSONArray("clientTypes");

                            client_typeList = new ArrayList<>();

                            // Each element must have string-convertible "id" and "client_type",
                            // otherwise getString throws and parsing aborts before any write.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                ClientTypesModel item = new ClientTypesModel();

                                item.setId(jsonObject.getString("id"));
                                item.setClient_type(jsonObject.getString("client_type"));

                                client_typeList.add(item);

                            }

                            // An empty array writes nothing and also skips the clients download
                            // entirely.
                            if (client_typeList.size() == 0) {

                            } else {
                                // For example, three parsed types lead to three AddClientTypes
                                // calls, followed by exactly one getClientsService call.
                                for (int i = 0; i < client_typeList.size(); i++) {

                                    ClientTypesEntity item = new ClientTypesEntity(client_typeList.get(i).getId(),
                                            client_typeList.get(i).getClient_type());

                                    dbHelper.AddClientTypes(item);
                                }


                                // The clients request is only issued after all client types have
                                // been handed to the database.
                                getClientsService(storeData.getUsertoken());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null for failures with no HTTP reply, such as
                        // timeouts or no connection. The status switch only runs when a reply body
                        // exists.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                case 500:
                                    break;

                            }
                        }
                        Log.e("Volley", "Error");
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same two headers are sent on the GET. Because the body is null, the
                // Content-Type header describes no payload.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }


        };

        // add it to the RequestQueue, whose threads end once this request is answered
        requestQueue.add(jsonRequest);
        // Copied to a final local so the lambda stops this exact queue, even after
        // getClientsService, called from the response above, has replaced the requestQueue field.
        final RequestQueue queue = requestQueue;
        queue.addRequestFinishedListener(request -> queue.stop());
    }

    /**
     * Queues a GET for clients and stores each one. It is the last step of the chain and issues no
     * further requests.
     */
    public void getClientsService(String token) {
        dbHelper = new DBHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        String URL = "https://forest-api.example/api/getClients?token=" + token;

        final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A missing "clients" key throws and is caught below, so no clients
                            // are stored.
                            JSONArray jsonArray = response.getJSONArray("clients");

                            client_List = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                ClientsModel item = new ClientsModel();

                                // All eleven fields are read with getString. If any one is missing
                                // from any element, the whole batch is abandoned before the write
                                // loop.
                                item.setId(jsonObject.getString("id"));
                                item.setClient_name(jsonObject.getString("client_name"));
                                item.setClient_type(jsonObject.getString("client_type"));
                                item.setStatus(jsonObject.getString("status"));
                                item.setOrganization_id(jsonObject.getString("organization_id"));
                                item.setLatitude(jsonObject.getString("latitude"));
                                item.setLongitude(jsonObject.getString("longitude"));
                                item.setAddress(jsonObject.getString("address"));
                                item.setLocation(jsonObject.getString("location"));
                                item.setContact_person(jsonObject.getString("contact_person"));
                                item.setUpdated_at(jsonObject.getString("updated_at"));

                                client_List.add(item);

                            }

                            // An empty clients array simply results in no AddClients calls.
                            if (client_List.size() == 0) {

                            } else {
                                for (int x = 0; x < client_List.size(); x++) {

                                    // Values are passed positionally in the same order they were
                                    // parsed, so this argument order must match the ClientsEntity
                                    // constructor.
                                    ClientsEntity item = new ClientsEntity(client_List.get(x).getId(),
                                            client_List.get(x).getClient_name(),
                                            client_List.get(x).getClient_type(),
                                            client_List.get(x).getStatus(),
                                            client_List.get(x).getOrganization_id(),
                                            client_List.get(x).getLatitude(),
                                            client_List.get(x).getLongitude(),
                                            client_List.get(x).getAddress(),
                                            client_List.get(x).getLocation(),
                                            client_List.get(x).getContact_person(),
                                            client_List.get(x).getUpdated_at());

                                    dbHelper.AddClients(item);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                case 500:
                                    break;

                            }
                        }
                        Log.e("Volley", "Error");
                    }
                }
        ){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }


        };

        // add it to the RequestQueue, whose threads end once this request is answered
        requestQueue.add(jsonRequest);
        // Same self-stopping pattern as in getClientTypesdata: once the clients request completes,
        // its queue's threads end.
        final RequestQueue queue = requestQueue;
        queue.addRequestFinishedListener(request -> queue.stop());

    }

}
