/*
 * Server entry that also carries a weight; the activity gives each row a random one.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn.serverlist;

import com.mellalin.pojo.ServerItem;

class WeightedServerItem extends ServerItem {

    private double weight;

    public WeightedServerItem(String country, Integer serversCount, double weight) {
        super(country, serversCount);
        this.weight = weight;
    }
}
