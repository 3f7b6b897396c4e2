/*
 * Background task that reads the hosts.txt asset one line at a time into HostsFilter.hosts.
 */
package app.settings;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HostsLoader implements Runnable {
    public final Context context;
    
    
    
    public HostsLoader(HostsFilter hostsFilter, Context context) {
        this.context = context;
    }
    
    
    
    @Override
    public void run() {
        AssetManager assets = context.getAssets();

        // try-with-resources closes the reader chain whether reading ends normally or by
        // exception.
        try (InputStream stream = assets.open("hosts.txt");
             InputStreamReader reader = new InputStreamReader(stream);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            
            do {
                 String line = bufferedReader.readLine();
                 
                 if(line == null) {
                     break;
                 }
                 
                 // Each line is added exactly as read, with no trimming and no skipping of blank
                 // or comment lines.
                 HostsFilter.hosts.add(line);
            } while(true);
        } 
        catch(IOException e) {
            // On failure, such as a missing asset, the set keeps whatever lines were added so far.
            // If it is still empty, the next HostsFilter starts another load.
            e.printStackTrace();
        }
    }
}
