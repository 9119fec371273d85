/*
 * Builds OpenVPN configuration text by reading the raw resource config line by line and
 * substituting connection values into its placeholders. createVPNConfigFromTemplate is the entry
 * point and rereads the template from resources on every call.
 */
package com.mellalin;

import android.content.Context;

import de.blinkt.openvpn.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class VPNConfig {
    /**
     * Every occurrence of each placeholder is replaced, in the order shown; only protocol is
     * lower-cased, e.g. "UDP" becomes "udp". All values must be non-null, since String.replace
     * throws NullPointerException on a null replacement.
     */
    static String createVPNConfigFromTemplate(Context context,
                                              String protocol,
                                              String ipAddress,
                                              String port,
                                              String userName,
                                              String userPassword,
                                              String certificate) {
        String template = readTemplateFile(context);
        return template
                .replace(":templateProtocol:", protocol.toLowerCase())
                .replace(":templateIPAddress:", ipAddress)
                .replace(":templatePort:", port)
                .replace(":templateUserName:", userName)
                .replace(":templateCertificate:", certificate)
                .replace(":templateUserPassword:", userPassword);
    }
    
    /**
     * readLine strips "\n" and "\r\n", and each line is rejoined with '\n', so the result always
     * ends with a newline even if the resource does not. An IOException is rethrown unchecked.
     */
    private static String readTemplateFile(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.config)));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            br.close();
            return sb.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
