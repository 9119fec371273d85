/*
 * Holds the server reply to a credentials request; Gson builds it from the API and from the cached
 * JSON, and the loader also serializes it back as that cache. isProtocolEquals checks a cached
 * copy against the selected protocol, and resultAsThrowable turns the inherited result code into
 * an exception.
 */
package com.mellalin.pojo;

import com.mellalin.Protocol;
import com.mellalin.exceptions.InternalErrorException;
import com.mellalin.exceptions.SessionsExceedException;
import com.mellalin.exceptions.TrafficExceedException;

public class CredentialsResponse extends Response {

    private String name;
    private String password;
    private String username;
    private String protocol;
    private String port;
    private String ip;
    /**
     * Boxed, so a time missing from the JSON stays null.
     */
    private Long createTime;
    private Long expireTime;

    private String openvpnCert;

    @Override
    public String getError() {
        return error;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getOpenvpnCert() {
        return openvpnCert;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    @Override
    public String getResult() {
        return result;
    }

    public String getUsername() {
        return username;
    }

    /**
     * AUTO accepts any stored protocol; otherwise the stored string must equal "tcp" or "udp"
     * ignoring case and match the requested protocol, so "TCP" matches Protocol.TCP while
     * "openvpn-tcp" matches nothing.
     */
    public boolean isProtocolEquals(Protocol p) {
        return p == Protocol.AUTO ||
                ((protocol.equalsIgnoreCase("tcp") && p == Protocol.TCP) ||
                 (protocol.equalsIgnoreCase("udp") && p == Protocol.UDP));
    }

    /**
     * Only "OK" yields null; "SESSIONS_EXCEED" and "SESSION_EXCEED" both give
     * SessionsExceedException, and any other result, null included, gives an
     * InternalErrorException carrying the result and error text.
     */
    public Throwable resultAsThrowable() {
        if ("OK".equals(getResult())) {
            return null;
        } else if ("SESSIONS_EXCEED".equals(getResult()) ||
                "SESSION_EXCEED".equals(getResult())) {
            return new SessionsExceedException();
        } else if ("TRAFFIC_EXCEED".equals(getResult())) {
            return new TrafficExceedException();
        } else {
            return new InternalErrorException("Credentials result=" + getResult() + " error=" + getError());
        }
    }

    @Override
    public void setError(String error) {
        this.error = error;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CredentialsResponse{" +
                "createTime=" + createTime +
                ", expireTime=" + expireTime +
                ", password='" + password + '\'' +
                ", username='" + username + '\'' +
                ", protocol='" + protocol + '\'' +
                ", port='" + port + '\'' +
                ", ip='" + ip + '\'' +
                ", name='" + name + '\'' +
                ", error='" + error + '\'' +
                ", result='" + result + '\'' +
                ", openvpn_cert=" + openvpnCert + '\'' +
                '}';
    }
}
