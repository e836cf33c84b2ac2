/*
 * Fetches the current vendor's team members and keeps any that are new in the local ActiveAndroid
 * database, then asks VendorTeamFragment to show the team. The constructor sends the request
 * itself. A successful reply goes to saveTeam, which inserts only members whose team_uuid is not
 * already stored, so a stored member is never updated from a later reply. A reply with success
 * false is shown as a toast.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.VendorTeamFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.VendorTeam;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVendorTeam {
    Context context;
    public FetchVendorTeam(Context context){
        this.context = context;
        AsyncHttpClient client = Utils.BeforeLoginHTTPClient(context);
        RequestParams params = new RequestParams();
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        // Asynchronous: the constructor returns before the reply arrives, and the callbacks below
        // handle it.
        client.post(context, "https://app-server.example/api/v1/users/our_team.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("success")){
                        // If "team_data" or "message" is missing, the JSONException is only
                        // printed, and nothing is saved or displayed.
                        saveTeam(response.getJSONArray("team_data"));
                    }else{
                        onTeamError(response.getString("message"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.d("error", res);
            }
        });
    }

    private void onTeamError(String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

    /**
     * Inserts all new members in one transaction. A JSONException on one member skips only that
     * member.
     */
    private void saveTeam(JSONArray team_data) {
        ActiveAndroid.beginTransaction();
        try{
            for (int i = 0; i < team_data.length(); i++){
                try{
                    JSONObject team = team_data.getJSONObject(i);
                    // team_uuid is required for the duplicate check; without it this member is
                    // skipped before any field is read.
                    Boolean vendor_team = new VendorTeam().check_if_exist(UUID.fromString(team.getString("team_uuid")));
                    Log.d("Vendor", String.valueOf(vendor_team));
                    if (!vendor_team){
                        // Each field is set only when its key is present; absent keys leave the
                        // model's defaults.
                        VendorTeam team1 = new VendorTeam();
                        if (team.has("team_fullname")){
                            team1.team_fullname = team.getString("team_fullname");
                        }
                        if (team.has("team_position")){
                            team1.team_position = team.getString("team_position");
                        }
                        if (team.has("team_image")){
                            // Image path comes without a scheme
                            team1.team_image = "http:"+team.getString("team_image");
                        }
                        if (team.has("team_uuid")){
                            team1.uuid = UUID.fromString(team.getString("team_uuid"));
                        }
                        if (team.has("vendor_uuid")){
                            team1.vendor_uuid = UUID.fromString(team.getString("vendor_uuid"));
                        }
                        if (team.has("team_description")){
                            team1.team_description = team.getString("team_description");
                        }

                        team1.save();
                    }
                }catch (JSONException j){
                    j.printStackTrace();
                }
            }
            // Commits only after the loop finishes; endTransaction in finally rolls back a
            // transaction that was never marked successful.
            ActiveAndroid.setTransactionSuccessful();
        }finally {
            ActiveAndroid.endTransaction();
        }
        // Runs after every save, even when all members were already stored, so the fragment always
        // redraws from the database.
        VendorTeamFragment.displayVendorTeam(context);
    }
}
