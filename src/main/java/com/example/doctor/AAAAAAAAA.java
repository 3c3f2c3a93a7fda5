/*
 * Activity with one button; a tap fetches patient data through NetWorkDaoImpl and EntityFromJson
 * and toasts the patient's name.
 */
package com.example.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.doctor.localization.entity.Patient;
import com.example.doctor.network.NetWorkDaoImpl;
import com.example.doctor.network.entiyfromjson.EntityFromJson;
import com.jaldeno.doctor.R;

public class AAAAAAAAA extends Activity {

    Button bt_getdatafromnetwoek;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaaaa);
        initView();
        initData();
        bt_getdatafromnetwoek.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both calls run on the UI thread that delivers the click, and the fixed argument
                // "64" is their only input.
                String url = NetWorkDaoImpl.getinstance().getPatientInfo("64");
                Patient patient = EntityFromJson.getinstance().getPatient(url);
                showToast(patient.getName());
            }
        });

    }

    private void initView() {
        bt_getdatafromnetwoek = (Button) findViewById(R.id.aaaa_bt_getdatefromnetwork);
    }

    private void initData() {

    }

    String name = "";
    String pwd = "";

    /**
     * Ignores both arguments as well as the name and pwd fields; it only prints a confirmation to
     * standard output.
     */
    public void save(String name, String pwd) {

        System.out.println("保存成功");
    }

    private void showToast(String content) {
        // The toast is built with the application context, not the activity.
        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

}
