package com.kc.unsplash.api.stats;

import d.c.a.a.x;

import i.b.d_2;

/**
 * Declares a single call on the "stats/total" path.
 */
public interface StatsApi {

    @d_2("stats/total")
    i.b_2<x> getStats();
}
