// Stand-in model of the Unsplash client com.kc.unsplash (not served): the totals StatsApi reads.
package com.kc.unsplash.models;

public class Stats {
    private long photos;
    private long downloads;
}
