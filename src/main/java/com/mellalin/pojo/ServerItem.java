/*
 * One country with the number of servers it offers; Gson fills it through the no-argument
 * constructor, or code builds it directly.
 */
package com.mellalin.pojo;

public class ServerItem {

    private String country;
    /**
     * Stays 0 when the JSON omits the count, but the two-argument constructor overwrites it with
     * whatever is passed, null included.
     */
    private Integer serversCount = 0;

    public ServerItem(String country, Integer serversCount){
        this.country = country;
        this.serversCount = serversCount;
    }

    public ServerItem(){
    }

    public String getCountry() {
        return country;
    }

    public Integer getServersCount() {
        return serversCount;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setServersCount(Integer serversCount) {
        this.serversCount = serversCount;
    }
}
