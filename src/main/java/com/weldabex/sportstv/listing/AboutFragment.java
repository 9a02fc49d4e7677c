/*
 * Shows the about screen: a time zone line, optional help text read from the app cache, and an
 * unlock-code field with its button. The field and button are static and shared with the click
 * handler. updateVisibility hides both when the feature is off in AppConfig or when the trial
 * period, measured from the stored install time, has passed. A matching code stores an install
 * timestamp of 0 and re-runs updateVisibility, and either outcome is reported in an alert whose
 * text comes from the data model's string config. The static activity must be set before the view
 * is created, since onCreateView reads its data model and cache directory.
 */
package com.weldabex.sportstv.listing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldabex.sportstv.AppConfig;
import com.weldabex.sportstv.MainActivity;
import com.weldabex.sportstv.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AboutFragment extends Fragment {
    /**
     * Shared across instances and assigned from outside; every config lookup and timestamp call in
     * this fragment goes through it.
     */
    public static MainActivity activity;

    static Button activateButton;
    static EditText codeInput;

    public static String facebookUrl = "https://www.facebook.com/ExamplePage";
    public static String appName = "ExamplePage";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the whole file in 1024-char chunks until read returns -1; a missing or unreadable file
     * surfaces as IOException, which the caller treats as no help text.
     */
    private String readFile(String path) throws IOException {
        StringBuffer fileData = new StringBuffer();
        BufferedReader reader = new BufferedReader(
                new FileReader(path));
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    private void updateVisibility(){
        // Now is taken in seconds (millis / 1000), so the stored install timestamp is compared in
        // seconds: installed at 1000 and now 1500 gives 500, which counts as expired when
        // trialSeconds is 300; a difference equal to trialSeconds is not expired.
        boolean timeExpired = (( Calendar.getInstance().getTime().getTime()/1000) - activity.readInstallTimestamp()) > AppConfig.trialSeconds;
        // A disabled feature and an expired trial both hide the controls; only an enabled,
        // unexpired trial shows them.
        if(!AppConfig.featureEnabled){
            codeInput.setVisibility(View.GONE);
            activateButton.setVisibility(View.GONE);
        } else if (timeExpired) {
            codeInput.setVisibility(View.GONE);
            activateButton.setVisibility(View.GONE);
        } else {
            codeInput.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);

        activateButton = (Button) view.findViewById(R.id.btn_active);
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = codeInput.getText().toString();
                String msg;
                if (input.equals(AppConfig.unlockCode)) {
                    activity.saveInstallTimestamp(0L);
                    msg = activity.dataModel.getStrConfig("UNLK_OK");
                    updateVisibility();
                } else {
                    msg = activity.dataModel.getStrConfig("UNLK_FAIL");
                }
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("OK", listener).show();
            }
        });

        // codeInput must be found before updateVisibility runs, because that method sets its
        // visibility.
        codeInput = (EditText) view.findViewById(R.id.editText);
        updateVisibility();

        TextView zoneView = (TextView) view.findViewById(R.id.TEXT_VIEW1);
        // The quoted parentheses are literal, so the zone name prints wrapped, e.g. (GMT), before
        // being slotted into the ZONE_FMT pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("'('z')'");
        String zone = formatter.format(Calendar.getInstance().getTime());
        String zoneLine = String.format(activity.dataModel.getStrConfig("ZONE_FMT"), zone);
        zoneView.setText(zoneLine);



        TextView helpView = (TextView) view.findViewById(R.id.TEXT_VIEW);
        // Help text is read from own/help.txt under the cache directory; if it cannot be read, the
        // view keeps the text from its layout.
        String filePath = activity.getCacheDir().getAbsolutePath() + "/own/help.txt";
        try {
            String fileString = readFile(filePath);
            helpView.setText(fileString);
        } catch (IOException e) {
            // The help file is optional
        }
        return view;
    }
}
